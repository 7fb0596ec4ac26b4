package com.baidu.netdisk.component.core.communication.factory;

/**
 * Looks up an instance by its class; callers cast the Object result themselves.
 */
public interface BeanFactory {
	
	/**
	 *  
	 * @param clazz 类class对象
	 * @return 具体的类的实例
	 */
	public <T> Object getBean(Class<T> clazz);
}
