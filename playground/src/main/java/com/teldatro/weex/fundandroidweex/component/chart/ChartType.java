/*
 * Lists the supported chart libraries, each with a name, the HTML page that hosts it and the
 * script files that page needs; chart components pick one to find their default page.
 */
package com.teldatro.weex.fundandroidweex.component.chart;

public enum ChartType {
	ECHARTS("echarts", "echarts.html", new String[]{"echarts.min.js"}),
	HIGHCHARTS("highcharts", "highcharts.html", new String[]{"highcharts.js", "highcharts-more.js"}),
	EMCHARTS("emcharts", "emcharts.html", new String[]{"emcharts.js"});

	private String name;
	private String[] jsFileNames;
	private String htmlFileName;


	ChartType(String name, String htmlFileName, String[] jsFileNames) {
		this.name = name;
		this.htmlFileName = htmlFileName;
		this.jsFileNames = jsFileNames;

	}

	public String getName() {
		return name;
	}

	public String[] getJsFileNames() {
		// Returns the array held by the constant itself, so changing its elements changes it for
		// every caller.
		return jsFileNames;
	}

	public String getHtmlFileName() {
		return htmlFileName;
	}

}
