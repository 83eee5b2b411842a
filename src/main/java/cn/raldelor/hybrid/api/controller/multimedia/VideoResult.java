package cn.raldelor.hybrid.api.controller.multimedia;

import java.io.Serializable;

/**
 * 返回给页面的数据，由Gson序列化
 */
public class VideoResult implements Serializable {


}
