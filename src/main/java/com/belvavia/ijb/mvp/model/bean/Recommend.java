package com.belvavia.ijb.mvp.model.bean;

/**
 * 服务大厅的推荐信息，字段与同城服务相同。
 */
public class Recommend extends CityService {
}
