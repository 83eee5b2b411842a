/*
 * Gives the page a key-value store and reports on the web resource cache. Storage actions call
 * CacheUtils.createStorage for every check and run the checks in a fixed order: parse, key, value,
 * size of one item, total space, then the write. The first failed check decides the reply. Codes
 * are 102 for bad input and 101 for native failures, and messages carry -1 to -4 prefixes. The
 * cache actions work on Hybrid.getLoader() instead.
 */
package cn.raldelor.hybrid.api.controller.storage;

import cn.raldelor.hybrid.api.utils.CacheUtils;
import cn.raldelor.hybrid.core.protocol.Controller;
import cn.raldelor.hybrid.core.protocol.Hybrid;
import cn.raldelor.hybrid.core.protocol.annotation.ActionKey;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.HybridPage;
import unnamed.WebResourceCache;

public class StorageController extends Controller<HybridPage> {

    @ActionKey("set_storage")
    public void setStorage() {
        SetStorageParams params = getParams(SetStorageParams.class);
        if (params == null) {
            Hybrid.createResponse(getWebView()).request(getRequest()).code(102).message("本地解析失败").send();
        } else if (!CacheUtils.createStorage(getActivity()).isKeyValid(params.getKey())) {
            Hybrid.createResponse(getWebView()).request(getRequest()).code(102).message("-1key不能为空").send();
        } else if (!CacheUtils.createStorage(getActivity()).isValueValid(params.getData())) {
            Hybrid.createResponse(getWebView()).request(getRequest()).code(102).message("data数据不能为空").send();
        } else if (!CacheUtils.createStorage(getActivity()).isSmallValue(params.getData())) {
            Hybrid.createResponse(getWebView()).request(getRequest()).code(101).message("-2单次存储数据大于32k").send();
        } else if (!CacheUtils.createStorage(getActivity()).hasSpaceFor(params.getData())) {
            Hybrid.createResponse(getWebView()).request(getRequest()).code(101).message("-3总存储数据大于4M").send();
        } else {
            // put can still fail after all checks pass. That failure is reported with the -4
            // message.
            boolean saved = CacheUtils.createStorage(getActivity()).put(params.getKey(), params.getData());
            if (saved) {
                Hybrid.createResponse(getWebView()).request(getRequest()).sendSuccess();
            } else {
                Hybrid.createResponse(getWebView()).request(getRequest()).code(101).message("-4文件写入失败").send();
            }
        }
    }

    @ActionKey("get_storage")
    public void getStorage() {
        // Reads reuse SetStorageParams, and only its key is used.
        SetStorageParams params = getParams(SetStorageParams.class);
        if (params == null) {
            Hybrid.createResponse(getWebView()).request(getRequest()).code(102).message("本地解析失败").send();
        } else if (!CacheUtils.createStorage(getActivity()).isKeyValid(params.getKey())) {
            Hybrid.createResponse(getWebView()).request(getRequest()).code(102).message("-1key不能为空").send();
        } else if (!CacheUtils.createStorage(getActivity()).contains(params.getKey())) {
            Hybrid.createResponse(getWebView()).request(getRequest()).code(0).message("本地文件不存在").send();
        } else {
            String str = CacheUtils.createStorage(getActivity()).get(params.getKey());
            if (str == null) {
                Hybrid.createResponse(getWebView()).request(getRequest()).code(101).message("-4本地读取失败").send();
            } else {
                GetStorageResult result = new GetStorageResult();
                result.setData(str);
                Hybrid.createResponse(getWebView()).request(getRequest()).data(result).sendSuccess();
            }
        }
    }

    @ActionKey("get_storage_info")
    public void getStorageInfo() {
        // No params are needed. The keys, current size and limit each come from a fresh storage
        // object.
        StorageInfoResult result = new StorageInfoResult();
        result.setKeys(CacheUtils.createStorage(getActivity()).listKeys());
        result.setCurrentSize(CacheUtils.createStorage(getActivity()).totalSize());
        result.setLimitSize(CacheUtils.createStorage(getActivity()).getMaxSize());
        Hybrid.createResponse(getWebView()).request(getRequest()).data(result).sendSuccess();
    }

    @ActionKey("remove_storage")
    public void removeStorage() {
        SetStorageParams params = getParams(SetStorageParams.class);
        if (params == null) {
            Hybrid.createResponse(getWebView()).request(getRequest()).code(102).message("本地解析失败").send();
            // The early return stops a null params object from reaching getKey below.
            return;
        }
        if (!CacheUtils.createStorage(getActivity()).isKeyValid(params.getKey())) {
            Hybrid.createResponse(getWebView()).request(getRequest()).code(102).message("-1key不能为空").send();
        } else if (CacheUtils.createStorage(getActivity()).remove(params.getKey())) {
            Hybrid.createResponse(getWebView()).request(getRequest()).sendSuccess();
        } else {
            Hybrid.createResponse(getWebView()).request(getRequest()).code(101).message("删除失败").send();
        }
    }

    @ActionKey("clear_storage")
    public void clearStorage() {
        // The result of clearAll is not checked, so this action always answers success.
        CacheUtils.createStorage(getActivity()).clearAll();
        Hybrid.createResponse(getWebView()).request(getRequest()).sendSuccess();
    }

    @ActionKey("web_resource_cache_info")
    public void webResourceCacheInfo() {
        WebResourceCache resourceCache = Hybrid.getLoader();
        List<File> fileList = resourceCache.listCachedFiles();
        List<String> subPathList = new ArrayList<>();
        for (File file : fileList) {
            // The cache directory plus separator is stripped to get relative paths. For example,
            // with cache dir "/data/c", the file "/data/c/js/a.js" becomes "js/a.js".
            String subPath = file.getPath().replace(resourceCache.getCacheDir() + File.separator, "");
            subPathList.add(subPath);
        }
        long size = resourceCache.getCacheSize();
        WebResourceCacheInfoResult result = new WebResourceCacheInfoResult();
        result.setSubPaths(subPathList);
        result.setSize(size);
        Hybrid.createResponse(getWebView()).request(getRequest()).data(result).sendSuccess();
    }

    @ActionKey("web_resource_cache_clear")
    public void webResourceCacheClear() {
        // clearCache reports success as a boolean, and false is answered with code 101.
        boolean ok = Hybrid.getLoader().clearCache();
        if(ok){
            Hybrid.createResponse(getWebView()).request(getRequest()).sendSuccess();
        }else{
            Hybrid.createResponse(getWebView()).request(getRequest()).code(101).message("删除失败").send();
        }
    }

}
