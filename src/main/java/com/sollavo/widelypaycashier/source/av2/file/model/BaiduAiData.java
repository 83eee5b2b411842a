/*
 * Serializable holder for one string, baiduVerifyLogId, which is private and so read and written
 * only through its getter and setter.
 */
package com.sollavo.widelypaycashier.source.av2.file.model;

import java.io.Serializable;

public class BaiduAiData implements Serializable
    {
        public String getBaiduVerifyLogId()
        {
            return baiduVerifyLogId;
        }

        public void setBaiduVerifyLogId(String baiduVerifyLogId)
        {
            this.baiduVerifyLogId = baiduVerifyLogId;
        }

        private String baiduVerifyLogId;
    }
