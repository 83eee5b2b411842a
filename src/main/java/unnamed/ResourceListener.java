package unnamed;

import android.support.annotation.NonNull;

/**
 * 资源监听类
 */
public interface ResourceListener {

    /**
     * 资源加载成功
     */
    void onSuccess(@NonNull String location, ResourceResponse response);

    /**
     * 文件已经缓存
     */
    void onCached(@NonNull String location, @NonNull boolean hit, ResourceResponse response);

    /**
     * 资源加载失败
     */
    void onFailure(@NonNull String location, ResourceResponse response);
}
