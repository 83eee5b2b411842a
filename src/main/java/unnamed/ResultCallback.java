package unnamed;

public interface ResultCallback<T> {

    void onSuccess(T response);

    void onError(String errorMsg);
}
