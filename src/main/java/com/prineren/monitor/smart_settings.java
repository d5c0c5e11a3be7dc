/*
 * A mutable holder for one profile's settings: an id, an index string, a name, a selected-camera
 * number, and for each of cameras 1 to 4 an on flag, an int "sp" value and a DO name. The
 * per-camera setters and getters take a camera number and pick the matching field by an if-chain.
 * Fields left unset keep Java defaults (null, false, 0), and no call order is required.
 */
package com.prineren.monitor;

public class smart_settings {  
	private int id;
	
	private String pro_index;
	private String pro_name;
    private int pro_selcam;
    private boolean pro_cam1_on;
    private int pro_cam1_sp;
    private boolean pro_cam2_on;
    private int pro_cam2_sp;
    private boolean pro_cam3_on;
    private int pro_cam3_sp;
    private boolean pro_cam4_on;
    private int pro_cam4_sp;
    private String pro_do1_name;
    private String pro_do2_name;
    private String pro_do3_name;
    private String pro_do4_name;
		
	public void setID(int InID)
	{
		id = InID;
	}
	
	public void set_pro_index(String InIndex)
	{
		pro_index = InIndex;
	}
	
    public void set_pro_name(String InProfileName)
    {
    	pro_name = InProfileName;
    }
    
    /**
     * A camera number outside 1–4 matches no branch, so the call changes nothing and gives no
     * error.
     */
    public void set_pro_doname(int InCam, String InDOName)
    {
    	if(InCam == 1)
    		pro_do1_name = InDOName;
    	else if(InCam == 2)
    		pro_do2_name = InDOName;
    	else if(InCam == 3)
    		pro_do3_name = InDOName;
    	else if(InCam == 4)
    		pro_do4_name = InDOName;
    }
    
    public void set_pro_selcam(int InSelCam)
    {
    	pro_selcam = InSelCam;
    }
    
    public void set_pro_cam_on(int InCam, boolean InON)
    {
    	if(InCam == 1)
    		pro_cam1_on = InON;
    	else if(InCam == 2)
    		pro_cam2_on = InON;
    	else if(InCam == 3)
    		pro_cam3_on = InON;
    	else if(InCam == 4)
    		pro_cam4_on = InON;
    }
    
    /**
     * The second argument is stored as the sp value, despite its name; for example
     * set_pro_cam_sp(2, 5) sets pro_cam2_sp to 5.
     */
    public void set_pro_cam_sp(int InCam, int InSelCam)
    {
    	if(InCam == 1)
    		pro_cam1_sp = InSelCam;
    	else if(InCam == 2)
    		pro_cam2_sp = InSelCam;
    	else if(InCam == 3)
    		pro_cam3_sp = InSelCam;
    	else if(InCam == 4)
    		pro_cam4_sp = InSelCam;
    }
	
    public int getID()
	{
		return id;
	}
	
	public String get_pro_index()
	{
		return pro_index;
	}
	
    public String get_pro_name()
    {
    	return pro_name;
    }
    
    /**
     * An in-range slot never set returns null, while a number outside 1–4 returns an empty string.
     */
    public String get_pro_doname(int InCam)
    {
    	if(InCam == 1)
    		return pro_do1_name;
    	else if(InCam == 2)
    		return pro_do2_name;
    	else if(InCam == 3)
    		return pro_do3_name;
    	else if(InCam == 4)
    		return pro_do4_name;
    	else 
    		return "";
    }
    
    public int get_pro_selcam()
    {
    	return pro_selcam;
    }
    
    /**
     * Out-of-range numbers return false, the same as an unset or switched-off camera.
     */
    public boolean get_pro_cam_on(int InCam)
    {
    	if(InCam == 1)
    		return pro_cam1_on;
    	else if(InCam == 2)
    		return pro_cam2_on;
    	else if(InCam == 3)
    		return pro_cam3_on;
    	else if(InCam == 4)
    		return pro_cam4_on;
    	else 
    		return false;
    }
    
    /**
     * Out-of-range numbers return 0, which looks the same as an unset or stored zero.
     */
    public int get_pro_cam_sp(int InCam)
    {
    	if(InCam == 1)
    		return pro_cam1_sp;
    	else if(InCam == 2)
    		return pro_cam2_sp;
    	else if(InCam == 3)
    		return pro_cam3_sp;
    	else if(InCam == 4)
    		return pro_cam4_sp;
    	else 
    		return 0;
    }
    
}
