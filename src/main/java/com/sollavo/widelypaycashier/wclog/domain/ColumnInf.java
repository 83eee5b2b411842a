/*
 * A runtime-retained field annotation whose value is the column key; LogInfo reads it through
 * reflection when building ContentValues.
 */
package com.sollavo.widelypaycashier.wclog.domain;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 定义column名称
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@interface ColumnInf {
    String value();
}
