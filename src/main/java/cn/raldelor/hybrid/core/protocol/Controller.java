/*
 * Base class for native handlers that the page calls. An instance is built by reflection, and init
 * then binds it to the container and the JS-to-native request. After that, the getters expose the
 * Activity, the Application, the WebView and the raw or Gson-parsed params. A parse failure sends
 * error 102 back to the page and returns null to the caller.
 */
package cn.raldelor.hybrid.core.protocol;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class Controller<TContainer extends Container> {


    private TContainer container;
    private JNRequest request;

    /**
     * Must run before any getter. Until then, container and request are null and every accessor
     * throws a NullPointerException.
     */
    void init(TContainer container, JNRequest request) {
        this.container = container;
        this.request = request;
    }

    /**
     * @return 返回Container
     */
    public TContainer getContainer() {
        return container;
    }

    /**
     * @return 返回Activity
     */
    public Activity getActivity() {
        return container.getHostActivity();
    }

    /**
     * @return 返回Application
     */
    public Application getApplication() {
        return getActivity().getApplication();
    }

    /**
     * @return 返回WebView
     */
    public WebView getWebView() {
        return container.getWebView();
    }

    /**
     * 返回请求消息的对象
     */
    public JNRequest getRequest() {
        return request;
    }

    /**
     * 返回请求消息中的params参数
     */
    public String getParams() {
        return request.getData();
    }

    /**
     * 返回请求消息中指定类型的params参数
     */
    public <T extends Serializable> T getParams(Class<T> paramsType) {
        // A new Gson is built on each call, so parsing uses default settings with no registered
        // adapters.
        Gson gson = new Gson();
        return parseParams(gson, paramsType);
    }

    /**
     * 返回请求消息中指定类型的params参数
     *
     * @param adapter    指定Adapter实现自定义解析类
     */
    public <T extends Serializable> T getParams(Class<T> paramsType, Object adapter) {
        // The adapter is registered for exactly paramsType, so nested types still use Gson's
        // defaults.
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(paramsType, adapter);
        Gson gson = builder.create();
        return parseParams(gson, paramsType);
    }


    /**
     * On malformed JSON the page gets an error response, and the caller sees null, so it must
     * check for null before using the result.
     */
    private <T extends Serializable> T parseParams(Gson gson, Class<T> paramsType) {
        try {
            return gson.fromJson(request.getData(), paramsType);
        } catch (Exception e) {
            sendParamError();
            e.printStackTrace();
            return null;
        }
    }

    private void sendParamError() {
        Hybrid.createResponse(getWebView())
                .newRequest(getRequest())
                .setErrorCode(102)
                .setErrorMsg("参数类型异常")
                .send();
    }


    /**
     * Uses the public no-argument constructor. If instantiation fails, the exception is printed
     * and null is returned, so callers must handle null.
     */
    public static <TController extends Controller> TController createController(
            Container container, JNRequest request, Class<TController> controllerClass) {
        try {
            TController controller = controllerClass.newInstance();
            controller.init(container, request);
            return controller;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }


}
