/*
 * Loads the Air home screen, the service lists, shop-detail items, order statistics and receipt
 * totals as RxJava Observables. Every public loader first gets the current shop from
 * BaseDataRepository, then flatMaps into an AirH5Repository request keyed by that shop's ids,
 * takes the response's data field and maps it into view models. The shop lookup has to finish
 * before the request because the ids come from it. An error in either step, or an exception thrown
 * in a mapping function, ends the returned Observable with that error. No state is kept between
 * calls, and each method builds a fresh chain.
 */
package com.sollavo.widelypaycashier.business.mwair;

import com.sollavo.widelypaycashier.business.mwair.model.AirServerEntity;
import com.sollavo.widelypaycashier.business.mwair.model.AirServerGroup;
import com.sollavo.widelypaycashier.business.mwair.model.AirServerInfo;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.air.AirH5Bean;
import com.sollavo.widelypaycashier.source.av2.air.AirH5EntityBean;
import com.sollavo.widelypaycashier.source.av2.air.AirH5Repository;
import com.sollavo.widelypaycashier.source.av2.air.AirHomeDataBean;
import com.sollavo.widelypaycashier.source.av2.air.AirShopOrderBean;
import com.sollavo.widelypaycashier.source.av2.air.AirShopReceiptbean;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

/**
 * Air 数据加载层 负责加载各种数据
 */

public class AirDataLoader {

    /**
     * Emits one AirServerGroup for each shop emission: the home beans are fetched for that shop
     * and then converted by mapHomeInfo.
     */
    public static Observable<AirServerGroup> loadHomeInfo() {
        return BaseDataRepository
                .getInstance()
                .getShopDetailData()
                .flatMap(shopDetailData -> fetchHomeData(shopDetailData))
                .map(homeData -> mapHomeInfo(homeData));
    }


    private static ObservableSource<AirHomeDataBean> fetchHomeData(ShopDetailData shopDetailData) throws Exception {
        // Both ids are turned into text by appending them to an empty string before they are
        // handed to the repository.
        return AirH5Repository.getInstance().getHomeH5Bean(shopDetailData.getShopId() + "", shopDetailData.getManageShopId() + "")
                .map(baseResponse -> extractHomeData(baseResponse));
    }

    private static AirHomeDataBean extractHomeData(BaseResponse<AirHomeDataBean> baseResponse) throws Exception {
        return baseResponse.data;
    }

    /**
     * Builds the home group. The title comes from the bean's taobao field, and each h5 entry
     * becomes a non-header entity whose server code is the icon, whose note is the url and whose
     * name is the title.
     */
    private static AirServerGroup mapHomeInfo(AirHomeDataBean homeDataBean) throws Exception {
        AirServerGroup group = new AirServerGroup();
        group.title = homeDataBean.taobao;
        ArrayList<AirServerEntity> servers = new ArrayList<>();

        for (AirH5Bean bean : homeDataBean.h5) {
            AirServerInfo info = new AirServerInfo();
            info.setServerCode(bean.icon);
            info.setNote(bean.url);
            info.setName(bean.title);
            servers.add(new AirServerEntity(info));
        }

        // The header is inserted at index 0 after the loop, so it always comes first. With three
        // h5 entries the result has four items: the header at position 0 and the services at
        // positions 1 to 3.
        servers.add(0, new AirServerEntity(true, "必备服务"));
        group.servers = servers;

        return group;
    }

    /**
     * Uses the same shop-then-request chain as loadHomeInfo, but ServerEntityMapper flattens the
     * grouped beans into headers and items.
     */
    public static Observable<List<AirServerEntity>> loadMoreServers() {
        return BaseDataRepository
                .getInstance()
                .getShopDetailData()
                .flatMap(shopDetailData -> fetchMoreServers(shopDetailData))
                .map(new ServerEntityMapper());
    }

    private static ObservableSource<List<AirH5EntityBean>> fetchMoreServers(ShopDetailData shopDetailData) throws Exception {
        return AirH5Repository.getInstance().getMoreH5Bean(shopDetailData.getShopId() + "", shopDetailData.getManageShopId() + "")
                .map(baseResponse -> extractServerList(baseResponse));
    }

    private static List<AirH5EntityBean> extractServerList(BaseResponse<List<AirH5EntityBean>> baseResponse) throws Exception {
        return baseResponse.data;
    }

    /**
     * Has the same shape as loadMoreServers, and only the repository endpoint differs.
     */
    public static Observable<List<AirServerEntity>> loadDataServers() {
        return BaseDataRepository
                .getInstance()
                .getShopDetailData()
                .flatMap(shopDetailData -> fetchDataServers(shopDetailData))
                .map(new ServerEntityMapper());
    }

    private static ObservableSource<List<AirH5EntityBean>> fetchDataServers(ShopDetailData shopDetailData) throws Exception {
        return AirH5Repository.getInstance().getDataH5Bean(shopDetailData.getShopId() + "", shopDetailData.getManageShopId() + "")
                .map(baseResponse -> extractDataList(baseResponse));
    }

    private static List<AirH5EntityBean> extractDataList(BaseResponse<List<AirH5EntityBean>> baseResponse) throws Exception {
        return baseResponse.data;
    }

    /**
     * Flattens grouped beans into one list in which each group's title header is followed by its
     * entries. It implements Function without type arguments, so apply receives Object and casts
     * it, and it must only be applied to a List of AirH5EntityBean.
     */
    public static class ServerEntityMapper implements Function {

        @Override
        public Object apply(Object o) throws Exception {
            return toServerEntities((List<AirH5EntityBean>) o);
        }

        public List<AirServerEntity> toServerEntities(List<AirH5EntityBean> group) throws Exception {
            ArrayList<AirServerEntity> servers = new ArrayList<>();
            // Order is kept. Group A with two entries and group B with one give five items: A
            // header, A1, A2, B header, B1. A group with an empty list still yields its header.
            for (AirH5EntityBean bean : group) {
                servers.add(new AirServerEntity(true, bean.title));
                for (AirH5Bean h5Bean : bean.list) {
                    AirServerInfo info = new AirServerInfo();
                    info.setServerCode(h5Bean.icon);
                    info.setNote(h5Bean.url);
                    info.setName(h5Bean.title);
                    servers.add(new AirServerEntity(info));
                }
            }

            return servers;
        }
    }

    /**
     * Produces a flat list of AirServerInfo with no header entries, unlike the other service
     * loaders.
     */
    public static Observable<List<AirServerInfo>> loadShopDetailItems() {
        return BaseDataRepository.getInstance().getShopDetailData()
                .flatMap(shopDetailData -> fetchShopDetailItems(shopDetailData))
                .map(list -> toItemList(list));
    }

    private static ObservableSource<List<AirH5Bean>> fetchShopDetailItems(ShopDetailData shopDetailData) throws Exception {
        return AirH5Repository.getInstance().getShopDetailH5Bean(shopDetailData.getShopId() + "", shopDetailData.getManageShopId() + "")
                .map(baseResponse -> extractShopDetailList(baseResponse));
    }

    private static List<AirH5Bean> extractShopDetailList(BaseResponse<List<AirH5Bean>> baseResponse) throws Exception {
        return baseResponse.data;
    }

    private static List toItemList(List<AirH5Bean> list) throws Exception {
        ArrayList<AirServerInfo> items = new ArrayList<>();
        for (AirH5Bean bean : list) {
            AirServerInfo info = new AirServerInfo();
            info.setServerCode(bean.icon);
            info.setNote(bean.url);
            info.setName(bean.title);
            items.add(info);
        }

        return items;
    }

    /**
     * Unlike the service loaders, only the shop id is sent, along with the caller's range bounds
     * passed through unchanged.
     */
    public static Observable<AirShopOrderBean> loadShopOrders(String rangeStart, String rangeEnd) {
        return BaseDataRepository.getInstance().getShopDetailData()
                .flatMap(shopDetailData -> fetchShopOrders(rangeStart, rangeEnd, shopDetailData));
    }

    private static ObservableSource<AirShopOrderBean> fetchShopOrders(String rangeStart, String rangeEnd, ShopDetailData shopDetailData) throws Exception {
        return AirH5Repository.getInstance().getShopOrders(shopDetailData.getShopId() + "", rangeStart, rangeEnd)
                .map(baseResponse -> extractShopOrder(baseResponse));
    }

    private static AirShopOrderBean extractShopOrder(BaseResponse<AirShopOrderBean> baseResponse) throws Exception {
        AirShopOrderBean orderBean = baseResponse.data;
        // A missing average is replaced with zero, so consumers always receive a number to display
        // or compute with.
        if(orderBean.billAmtAvg == null){
            orderBean.billAmtAvg = BigDecimal.ZERO;
        }
        return orderBean;
    }

    public static Observable<String> loadReceipt(String rangeStart, String rangeEnd){
        return BaseDataRepository.getInstance().getShopDetailData()
                .flatMap(shopDetailData -> fetchReceipt(rangeStart, rangeEnd, shopDetailData));
    }

    private static ObservableSource<String> fetchReceipt(String rangeStart, String rangeEnd, ShopDetailData shopDetailData) throws Exception {
        return AirH5Repository.getInstance().getShopReceipt(shopDetailData.getShopId() + "", rangeStart, rangeEnd)
                .map(baseResponse -> extractReceiptAmount(baseResponse));
    }

    private static String extractReceiptAmount(BaseResponse<AirShopReceiptbean> baseResponse) throws Exception {
        AirShopReceiptbean receiptData = baseResponse.data;
        // A missing amount yields the placeholder text instead of a number. Otherwise the amount's
        // own toString is returned.
        if(receiptData.actualAmt == null){
           return "- -";
        }
        return receiptData.actualAmt.toString();
    }
}
