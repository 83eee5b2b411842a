package com.sollavo.widelypaycashier.tools.net;

import java.io.Serializable;

/**
 * 服务器请求参数
 */

public class BaseRequest implements Serializable{

}
