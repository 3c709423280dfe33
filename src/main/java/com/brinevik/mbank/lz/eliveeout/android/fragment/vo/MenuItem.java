/*
 * A plain data holder for one menu entry: its ID, display name, icon resource, an optional
 * name-image resource and string flags. The constructor sets only the ID, name, icon and flag.
 */
package com.brinevik.mbank.lz.eliveeout.android.fragment.vo;

public class MenuItem
{

    
    private String menuId;  
    
    /**
     * 菜单名称
     */
    private String name;
    
    /**
     * 图标资源
     */
    private Integer imgResId;
    
    /**
     * 菜单名称图标资源
     */
    private Integer nameResId;
    
    private String flag;
    
    /**
     * These two flags are not set by the constructor and stay null until their setters are called.
     */
    private String loginFlag;
    private String forceFlag;
    
    
    
    public String getLoginFlag()
	{
		return loginFlag;
	}

	public void setLoginFlag(String loginFlag)
	{
		this.loginFlag = loginFlag;
	}

	public String getForceFlag() {
		return forceFlag;
	}

	public void setForceFlag(String forceFlag) {
		this.forceFlag = forceFlag;
	}

	public MenuItem(String menuId, String name, Integer imgResId, String flag){
        super();
        this.menuId = menuId;
        this.name = name;
        this.imgResId = imgResId;
        this.flag = flag;
    }

    public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}

	public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Integer getImgResId()
    {
        return imgResId;
    }

    public void setImgResId(Integer imgResId)
    {
        this.imgResId = imgResId;
    }

    public Integer getNameResId()
    {
        return nameResId;
    }

    public void setNameResId(Integer nameResId)
    {
        this.nameResId = nameResId;
    }

    public String getFlag()
    {
        return flag;
    }

    public void setFlag(String flag)
    {
        this.flag = flag;
    }

}
