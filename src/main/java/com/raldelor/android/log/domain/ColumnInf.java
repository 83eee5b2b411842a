package com.raldelor.android.log.domain;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * des:数据库字段描述类  标记在字段上, value 为对应的列名
 */

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@interface ColumnInf {
    /**
     * 字段名称,ie: account_balance
     *
     * @return 名称
     */
    String value();
}
