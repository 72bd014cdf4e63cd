package com.hd.ytb.enum_define;

public enum PermissionStatus {
	/**
	 * Values are single bits, so a mask combines them, e.g. Sale|Purchase = 6. NoAuthority is 0
	 * and never shows up in a bitwise AND. The next new flag would be 256.
	 */
	NoAuthority("有无权限",0),// 有无权限
	MutilStore("多店",1), // 多店
	Sale("销售",2), // 销售
	Purchase("采购",4),// 采购
	Store("全店",8),// 全店
	Profits("利润",16),// 利润
	AddProduct("新增货品",32),// 新增货品
	Sign("签收",64),// 签收
	AddStaff("新增员工",128);// 新增员工
	/**
	 * 每种权限对应枚举常量,值为按位标志
	 * ${NoAuthority} 有无权限
	 * ${MutilStore} 多店
	 * ${Sale} 销售
	 * ${Purchase} 采购
	 * ${Store} 全店
	 * ${Profits} 利润
	 * ${AddProduct} 新增货品
	 * ${Sign} 签收
	 * ${AddStaff} 新增员工
	 */
	private String name;
    private int value;

	private PermissionStatus(String name, int value){
		this.name = name;
        this.value=value;
	}

	public String getName() {
		return name;
	}

    public int getValue(){
        return value;
    }
}
