/*
 * Abstract context that, while loading bean definitions, registers a post-processor that hands the
 * context to each IRxWAC bean. It then loads the "init" definitions. It also offers lookups for
 * the target data source and the optional aktualizacja bean.
 */
package com.talrovex.common.gmina.spring;

import com.talrovex.common.gmina.service.impl.Aktualizacja;

import java.io.IOException;

import javax.sql.DataSource;

import org.eclipse.jdt.annotation.NonNull;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;

public abstract class RadixTaskWebApplicationContext extends RadixWebApplicationContext {
	private static final long serialVersionUID = -4580181699726579769L;

	@Override
	protected void loadBeanDefinitions(DefaultListableBeanFactory beanFactory) throws IOException {
		super.loadBeanDefinitions(beanFactory);
		beanFactory.addBeanPostProcessor(new BeanPostProcessor() {
			@Override
			public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
				return bean;
			}
			
			@Override
			public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
				// This runs before Spring's init callbacks, so an IRxWAC bean already holds the
				// context when its own initialisation code executes.
				if (bean instanceof IRxWAC) {
					((IRxWAC) bean).setWAC(RadixTaskWebApplicationContext.this);
				}
				return bean;
			}
		});
		
		this.loadBeanDefinitions("init", null, null, null, null);
	}
	
	@NonNull
	public DataSource getDataSource() {
		return this.getBean("targetDataSource", DataSource.class, null, null, null, null);
	}
	
	public Aktualizacja getAktualizacja() {
		try {
			return (Aktualizacja) this.getBean("aktualizacja", null, null, null, null);
		} catch (NoSuchBeanDefinitionException e) {
			// Only a missing definition becomes null, matching the @Nullable getAktualizacja
			// declared in IRxBeanData. Other bean creation failures still propagate.
			return null;
		}
	}
	
}
