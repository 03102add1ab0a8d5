package com.fenrivan.framework.iface;

import java.util.HashMap;
import java.util.List;

/**
 * 数据库操作接口
 */
public interface IDao {

    /**
     * 单结果查询
     * @param sql sql
     * @return 返回HashMap
     */
    HashMap<String, Object> queryObj( String sql);

    /**
     * 多结果查询
     * @param sql sql
     * @return 返回HashMap列表
     */
    List<HashMap<String, Object>> query( String sql);

    /**
     * 多结果查询
     * @param sql sql
     * @param from 起始
     * @param length 多少
     * @return 返回HashMap列表
     */
    List<HashMap<String, Object>> query(String sql, int from, int length);

    /**
     * 返回记录数
     * @param sql sql
     * @return 大小
     */
    int getCount(String sql);

    /**
     * 更新内容
     * @param sql sql
     * @return 返回更新的记录数
     */
    int update(String sql);
}
