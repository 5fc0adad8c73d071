package com.alibaba.mobileim.aop;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the OpenIM kit's advice registry: keeps the class bound to each pointcut and makes
 * an instance of it through its (Pointcut) constructor when the kit's UI needs it.
 */
public class AdviceBinder {
	private static final Map<PointCutEnum, Class<?>> ADVICES = new EnumMap<PointCutEnum, Class<?>>(PointCutEnum.class);

	public static void bindAdvice(PointCutEnum pointCut, Class<?> advice) {
		ADVICES.put(pointCut, advice);
	}

	/** The bound advice, or null when nothing is bound. */
	public static Object newAdvice(PointCutEnum pointCut) {
		Class<?> advice = ADVICES.get(pointCut);
		if (advice == null) {
			return null;
		}
		try {
			return advice.getConstructor(Pointcut.class).newInstance(new Pointcut(pointCut));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
