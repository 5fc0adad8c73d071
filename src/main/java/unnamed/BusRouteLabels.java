/*
 * Holds fixed Chinese display strings for a bus route view: distance units, walking, boarding and
 * alighting, origin, destination, direction and step navigation. Each is a public static final
 * constant, so callers read the values directly and never need an instance.
 */
package unnamed;

public class BusRouteLabels {

	public static final String labelKilometer = "公里";// 公里
	public static final String labelMeter = "米";// 米
	public static final String labelWalk = "步行";// 步行标记
	public static final String labelGoTo = "去往";// 去往
	public static final String labelStation = "车站";// 车站
	public static final String labelDestination = "目的地";// 目的地
	public static final String labelOrigin = "出发地";// 出发地
	public static final String labelAbout = "大约";// 大约
	public static final String labelDirection = "方向";// 方向
	public static final String labelGetOn = "上车";// 上车
	public static final String labelGetOff = "下车";// 下车
	/**
	 * labelStop is the single-character stop word, separate from labelStation.
	 */
	public static final String labelStop = "站";// 车站
	public static final String labelCrossroad = "交叉路口";// 交叉路口
	public static final String labelCategory = "类别";// 类别
	public static final String labelAddress = "地址";// 地址
	public static final String labelPreviousStep = "上一步";// 前一步
	public static final String labelNextStep = "下一步";// 后一步
	public static final String labelBus = "公交";// 公交
	public static final String labelRide = "乘车";// 乘车
	public static final String labelArrive = "到达";// 到达
}
