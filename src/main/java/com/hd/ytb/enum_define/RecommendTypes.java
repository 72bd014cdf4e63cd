/*
 * Gives six recommendation kinds the codes 0 to 5 via getValue; the first four match
 * DynamicSendTypes in both name and code.
 */
package com.hd.ytb.enum_define;

public enum RecommendTypes {
	RecommendNew2Customer(0),
	RecommendNew2Group(1),
	RecommendAtlas2Customer(2),
	RecommendAtlas2Group(3),
    RecommendAtlas(4),
    RecommendNew(5);
	
	int value;
	RecommendTypes(int _value){
		value=_value;
	}
	public int getValue(){
		return value;
	}
}
