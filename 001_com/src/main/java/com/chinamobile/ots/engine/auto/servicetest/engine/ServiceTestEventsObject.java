/*
 * Holds one service test event as a JSON string, stored as given and never parsed.
 */
package com.chinamobile.ots.engine.auto.servicetest.engine;

/**
 * 第三方服务测试事件，由ServiceTestXMLParser按每个service节点生成
 */
public class ServiceTestEventsObject {
	/** {"event":[{name:value},...]}形式的事件JSON */
	private String json_event;

	public void setJson_event(String json_event) {
		this.json_event = json_event;
	}
}
