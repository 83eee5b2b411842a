/*
 * Declares the clean hook that BaseDataRepository.cleanAll calls on each registered repository.
 */
package com.sollavo.widelypaycashier.source;

/**
 * 数据仓库存储接口
 */
public interface IRepository {

    void clean();
}
