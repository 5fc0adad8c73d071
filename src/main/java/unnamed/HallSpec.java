package unnamed;

import java.io.Serializable;

/** A banquet hall's figures, shown under its pictures in the preview. */
public class HallSpec implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String area;
	private String shape;
	private String height;
	private String column;
	private String tables;
	private String minConsume;

	public void setName(String name) {
		this.name = name;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setShape(String shape) {
		this.shape = shape;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public void setTables(String tables) {
		this.tables = tables;
	}

	public void setMinConsume(String minConsume) {
		this.minConsume = minConsume;
	}

	/** The figures as the preview shows them. */
	@Override
	public String toString() {
		return name + "\n面积：" + area + "　层高：" + height + "　形状：" + shape + "\n立柱：" + column + "　桌数：" + tables
				+ "　最低消费：" + minConsume;
	}
}
