/*
 * Reads a service-test XML document and turns each service element into a ServiceTestEventsObject
 * whose json_event holds a JSON string. The path overload opens the file and hands the stream to
 * the stream overload. That overload parses with external entities switched off where the parser
 * allows it, and closes the stream. A null or empty path returns null. Otherwise the result is a
 * list, which is empty when the file cannot be opened or parsed.
 */
package com.chinamobile.ots.engine.auto.servicetest.engine;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ServiceTestXMLParser {
	public static List<ServiceTestEventsObject> parse(String strPath) {
		List<ServiceTestEventsObject> list = null;
		if (strPath != null && !strPath.equals("")) {
			InputStream inStream = null;
			try {
				inStream = new FileInputStream(strPath);
			} catch (FileNotFoundException e) {
			}
			list = parse(inStream);
		}
		return list;
	}

	public static List<ServiceTestEventsObject> parse(InputStream inStream) {
		List<ServiceTestEventsObject> ServiceTestEventsList = new ArrayList<ServiceTestEventsObject>();
		// 获取DOM解析器的抽象工厂类实例
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// 禁止解析外部实体（解析器不支持时忽略）
		try {
			// If the parser does not support these features, the exception is swallowed and
			// parsing goes on with the factory's default entity handling.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
		}
		// 获取DOM解析器实例
		try {
			DocumentBuilder builder = factory.newDocumentBuilder();
			// 通过DOM解析器实例解析XML生成对应的org.w3c.dom.Document实例
			Document dom = builder.parse(inStream);
			// 通过dom.getDocumentElement()获取根标签，返回一个org.w3c.dom.Element对象
			Element root = dom.getDocumentElement();
			// 获取根标签下的所有service标签节点
			NodeList items = root.getElementsByTagName("service");
			// 遍历items集合，并获取items下的各级元素
			for (int i = 0; i < items.getLength(); i++) {
				ServiceTestEventsObject serviceTestEvents = new ServiceTestEventsObject();
				// getElementsByTagName matches service elements at any depth below the root, in
				// document order, so nested services are also collected.
				Element serviceNode = (Element) items.item(i);
				// 获取servcie下所有节点
				NodeList childsNodes = serviceNode.getChildNodes();
				JSONObject obj = new JSONObject();
				JSONArray array = new JSONArray();
				// getChildNodes also returns text and whitespace nodes, so the instanceof check
				// keeps only direct child elements; grandchildren are not visited.
				for (int j = 0; j < childsNodes.getLength(); j++) {
					Node node = childsNodes.item(j);
					// 如果节点是元素节点
					if (node instanceof Element) {
						Element n1 = (Element) node;
						String name = n1.getAttribute("name");
						String value = n1.getAttribute("value");
						// Each child becomes its own one-key object, so repeated names are kept.
						// For example, children name="a" value="1" and name="a" value="2" give
						// {"event":[{"a":"1"},{"a":"2"}]}.
						JSONObject eventObj = new JSONObject();
						eventObj.put(name, value);
						array.put(eventObj);
					}
				}
				obj.put("event", array);
				serviceTestEvents.setJson_event(obj.toString());
				ServiceTestEventsList.add(serviceTestEvents);
			}
			inStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block also closes the stream when parsing failed before the close in the
			// try block ran.
			if (inStream != null) {
				try {
					inStream.close();
				} catch (Exception e) {
				}
			}
		}
		// Never null: on an exception it returns the services added before the failure.
		return ServiceTestEventsList;
	}
}
