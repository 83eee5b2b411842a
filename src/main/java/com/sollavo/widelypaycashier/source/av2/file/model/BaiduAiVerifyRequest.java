/*
 * Request type extending BaseRequest that adds three public File fields and four public name,
 * credential-id and credential-date strings, with no accessors or logic.
 */
package com.sollavo.widelypaycashier.source.av2.file.model;

import com.sollavo.widelypaycashier.tools.net.BaseRequest;

import java.io.File;

public class BaiduAiVerifyRequest extends BaseRequest
{
    public File face1;
    public File face2;
    public File face3;

    public String artificialPersonName;
    public String artificialCredentialId;
    public String artificialCredentialStartDate;
    public String artificialCredentialEndDate;
}
