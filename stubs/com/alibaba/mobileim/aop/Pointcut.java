package com.alibaba.mobileim.aop;

/** Stand-in for the OpenIM kit's pointcut handed to each customisation class. */
public class Pointcut {
	private final PointCutEnum type;

	public Pointcut(PointCutEnum type) {
		this.type = type;
	}

	public PointCutEnum getType() {
		return type;
	}
}
