/*
 * Looks up an object by its Class key in a private HashMap; getBean returns null for any class
 * without an entry.
 */
package com.baidu.netdisk.component.core.communication.factory;

import java.util.HashMap;
import java.util.Map;

public class SimpleBeanFactory implements BeanFactory{

	private Map<Class, Object> beanMap = new HashMap<Class, Object>();
	
	@Override
	public <T> Object getBean(Class<T> clazz) {
		return beanMap.get(clazz);
	}
}
