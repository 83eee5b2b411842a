/*
 * Lazily created singleton that turns the two evaluation calls into Rx streams. Each method builds
 * an EvaluationApi service for App.getBaseUrl() and wraps its input with RequestFactory under a
 * method name and the evaluation module and controller. The response passes through
 * ApiErrorOperator before the data is unwrapped. Requests run on the io scheduler and results
 * arrive on the Android main thread.
 */
package com.sollavo.widelypaycashier.source.av2.evaluation;

import com.sollavo.widelypaycashier.App;
import com.sollavo.widelypaycashier.tools.net.ApiErrorOperator;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;
import com.sollavo.widelypaycashier.tools.net.RequestFactory;
import com.sollavo.widelypaycashier.tools.net.RetrofitManager;

import io.reactivex.Observable;

import java.util.List;
import java.util.TreeMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class EvaluationRepository {

    public static final String MODULE = "evaluation";
    public final static String CONTROLLER = "evaluation";

    private EvaluationRepository() {
    }
     
    /**
     * The null check and the assignment sit inside one class lock, so two threads calling at once
     * cannot each create an instance.
     */
    public static EvaluationRepository getInstance() {
        synchronized (EvaluationRepository.class) {
            if (instance == null) {
                instance = new EvaluationRepository();
            }
        }
        return instance;
    }

    private static EvaluationRepository instance;

    /**
     * Sends an empty property map under the method name evaluationMsgTypeList and emits just the
     * rows list from the response data, not the wrapper.
     */
    public Observable<List<EvakuationTypeBean>> evaluationMsgTypeList() {
        TreeMap<String, Object> property = new TreeMap<>();
        return RetrofitManager.getInstance().createService(App.getBaseUrl(), EvaluationApi.class, null)
                .evaluationMsgTypeList(RequestFactory.getInstance().buildMapRequest(property, "evaluationMsgTypeList", MODULE, CONTROLLER))
                .lift(new ApiErrorOperator<BaseResponse<EvakuationTypeData>>())
                .map(response -> response.data.rows)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Passes the caller's request object to buildRequest under the method name addEvaluationMsg
     * and emits the saved evaluation from the response data.
     */
    public Observable<EvaluationData> addEvaluationMsg(EvalutionAddRequest params){
        return RetrofitManager.getInstance().createService(App.getBaseUrl(), EvaluationApi.class, null)
                .addEvaluationMsg(RequestFactory.getInstance().buildRequest(params, "addEvaluationMsg", MODULE, CONTROLLER))
                .lift(new ApiErrorOperator<BaseResponse<EvaluationData>>())
                .map(response -> response.data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
