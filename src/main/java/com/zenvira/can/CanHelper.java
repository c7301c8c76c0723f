/*
 * Holds the codes shared with the CAN service. These are the service name CanControlManager binds
 * to, single-bit masks, the module types given to data callbacks, and, per execCmd's javadoc, the
 * codes for its moduleID and cmd arguments. The class holds only constants and contains no logic.
 */
package com.zenvira.can;

public class CanHelper {
	/**
	 * Passed to ServiceConnector.getServiceByName in the CanControlManager constructor. It must
	 * match the name under which the service can be found, or no connection is ever made.
	 */
	public final static String CAN_SERVICE_NAME = "zh_can_service";
	
	//Check sum
	public final static int CHECK_SUM = 0xff;
	//Bit0~Bit7
	public final static short BIT0 = 0x01;
	/**
	 * Each BITn equals 1 shifted left n places, so masks combine with OR and are tested with AND.
	 * For example, BIT0 | BIT3 = 0x09, and (0x09 & BIT3) != 0. ORing BIT0 through BIT7 gives 0xff,
	 * the CHECK_SUM value. The short operands are promoted to int in these expressions.
	 */
	public final static short BIT1 = 0x02;
	public final static short BIT2 = 0x04;
	public final static short BIT3 = 0x08;
	public final static short BIT4 = 0x10;
	public final static short BIT5 = 0x20;
	public final static short BIT6 = 0x40;
	public final static short BIT7 = 0x80;
	//Module types
	public final static int MODULE_TYPE_CAR = 0;
	/**
	 * These are the type argument of ICanDataCallback.onCanDataChanged. CanControlManager maps
	 * only CAR, AC, DVR and METER to a getter. AIR_PURIFIER and AVM reach its default branch and
	 * produce no callback to listeners.
	 */
	public final static int MODULE_TYPE_AC = 1;
	public final static int MODULE_TYPE_AIR_PURIFIER = 2;
	public final static int MODULE_TYPE_DVR = 3;
	public final static int MODULE_TYPE_AVM = 4;
	public final static int MODULE_TYPE_METER = 5;
	
	//ID decimal definition 10进制
	//接收
	public final static int COM_MSG_558_CAN = 0x01;
	/**
	 * The values do not follow the hex digits in the names: COM_MSG_558_CAN is 0x01 and
	 * COM_MSG_580_CAN is 0x08. Code must use the constant, not the number in its name.
	 */
	public final static int COM_MSG_560_CAN = 0x02;
	public final static int COM_MSG_562_CAN = 0x04;
	public final static int COM_MSG_563_CAN = 0x05;
	public final static int COM_MSG_580_CAN = 0x08;
	
	//发送
	public final static int COM_MSG_510_CAN = 0x0F;
	/**
	 * This group is listed out of numeric order: COM_MSG_56A_CAN (0x10) falls between
	 * COM_MSG_510_CAN (0x0F) and COM_MSG_512_CAN (0x11). No two codes in the receive and send
	 * groups, nor COM_MSG_6F1_CAN, share a value.
	 */
	public final static int COM_MSG_512_CAN = 0x11;
	public final static int COM_MSG_514_CAN = 0x12;
	public final static int COM_MSG_516_CAN = 0x1A;
	public final static int COM_MSG_56A_CAN = 0x10;
	public final static int COM_MSG_581_CAN = 0x19;
	public final static int COM_MSG_5E0_CAN = 0x29;
	public final static int COM_MSG_290_CAN = 0x0C;
	public final static int COM_MSG_293_CAN = 0x0D;
	public final static int COM_MSG_28A_CAN = 0x23;
	public final static int COM_MSG_318_CAN = 0x13;
	public final static int COM_MSG_379_CAN = 0x15;
	
	public final static int COM_MSG_6F1_CAN = 0x31;
	
	//DVR_3B0
	public final static int DVR_3B0 = 0xDE;
	//BCM 手刹 
	public final static int BCM_340 = 0xDC;
	//IC 手刹 
	public final static int IC_3BD = 0xE0;
	//ABS 手刹 
	public final static int ABS_330 = 0xD4;
	//AC_378 车内外温度
	public final static int AC_378 = 0xE2;
	
	/*DAS*/
	public final static int CMD_IPK_OVERSPEED_FUNCTION_STATUS = 0x00;
	/**
	 * The command codes run without gaps from CMD_IPK_OVERSPEED_FUNCTION_STATUS (0x00) to 0x29.
	 * They overlap the values above: CMD_DAS_FCM_MAIN_SENSITIVITY_FEEDBACK and MODULE_TYPE_DVR are
	 * both 3, and CMD_RRM_AVR_SYS_IMPRINTINQUIRE and COM_MSG_5E0_CAN are both 0x29. A code
	 * therefore only has meaning in the argument it is passed as.
	 */
	public final static int CMD_IPK_OVERSPEED_THRESHHOLD_VALUE = 0x01;
	public final static int CMD_DAS_FCM_MAIN_SWITCH_FEEDBACK = 0x02;
	public final static int CMD_DAS_FCM_MAIN_SENSITIVITY_FEEDBACK = 0x03;
	public final static int CMD_DAS_TSR_MAIN_SWITCH_FEEDBACK = 0x04;
	public final static int CMD_DAS_LKA_MAIN_SWITCH_FEEDBACK = 0x05;
	public final static int CMD_DAS_LDW_ACCURACY_FEADBACK = 0x06;
	public final static int CMD_FRONT_PDC_ENABLE_STATUS = 0x07;
	public final static int CMD_BSD_SWITCH_STATUS_FEEDBACK = 0x08;
	public final static int CMD_DDD_Switch_Status_Feadback = 0x09;
	/*BCM*/
	public final static int CMD_AUTO_FOLLOW_ME_HOME_OPTION = 0x0a;
	public final static int CMD_FOLLOW_ME_HOME_DURATION = 0x0b;
	public final static int CMD_FIND_MY_CAR_FEEDBACK_OPTIONS = 0x0c;
	public final static int CMD_FIND_MY_CAR_DURATION = 0x0d;
	public final static int CMD_WELCOME_LIGHT_DURATION = 0x0e;
	public final static int CMD_AMBIENT_LIGHT_OPTION = 0x0f;
	public final static int CMD_REMOTELOCKING_FEEDBACK_OPTIONS = 0x10;
	public final static int CMD_PASSIVESINGLE_POINTENTRY_OPTION = 0x11;
	public final static int CMD_AUTO_UNLOCKING_OPTION = 0x12;
	public final static int CMD_SINGLEPOINT_ENTRYOPTION = 0x13;
	public final static int CMD_AUTOMATIC_LOCK_OPTION = 0x14;
	public final static int CMD_MIRROR_AUTO_FOLD_OPTION = 0x15;
	public final static int CMD_AIRCLNR_ON_OFF_DSP_CMD = 0x16;
	/*ALC*/
	public final static int CMD_ALCSW_FEEDBACK = 0x17;
	public final static int CMD_ALCLUM_LVL_REQ_FEEDBACK = 0x18;
	public final static int CMD_ALCCOL_LVL_REQ_FEEDBACK = 0x19;
	public final static int CMD_MIRROR_AUTODIPPING_FEEDBACK = 0x1a;
	/*DSM*/
	public final static int CMD_DSM_WELCOME_FUNC_FEEDBACK = 0x1b;
	public final static int CMD_DSM_KEY_RECOGNITION_FEEDBACK = 0x1c;
	public final static int CMD_DSM_CLEARMEMORY_FEEDBACK = 0x1d;
	
	public final static int CMD_CHANGED_FLAG = 0x1e;//CMD_FLAG,主要是用于同步在C程序中定义的变量的值是否与java定义是一致的
	//遥控方向盘控制
	public final static int CMD_RRM_PRE_KEY = 0x1f;
	public final static int CMD_RRM_NEXT_KEY = 0x20;
	public final static int CMD_RRM_PLAY_KEY = 0x21;
	public final static int CMD_RRM_LOCK_KEY = 0x22;
	//行车记录仪控制
	public final static int CMD_RRM_DELETE_REQUEST = 0x23;//删除请求
	public final static int CMD_RRM_AVR_ENABLE_SET = 0x24;//开启行车记录仪
	public final static int CMD_RRM_AVR_TAPE_SET = 0x25;//设置行车记录仪磁带
	public final static int CMD_RRM_AVR_EMERGENCY_REC_SET = 0x26;//紧急录像
	public final static int CMD_RRM_AVR_PHOTO_REQ = 0x27;//拍照
	public final static int CMD_RRM_AVR_REPLAY_REQ = 0x28;//回放
	public final static int CMD_RRM_AVR_SYS_IMPRINTINQUIRE = 0x29;//软件版本查询
	/**
	 * The numbering jumps here from 0x29 to 0x3a, leaving 0x2a through 0x39 unassigned. From 0x3a
	 * the codes run without gaps through AC_INDICATOR at 0x5d.
	 */
	public final static int CMD_RRM_AVR_RESOLUTION_SET = 0x3a;//分辨率设置
	public final static int CMD_RRM_GSENSOR_SET = 0x3b;//G_sensor
	public final static int CMD_RRM_DATE_FORMAT_SET = 0x3c;//日期格式设置
	public final static int CMD_RRM_FORMAT_SD_REQ = 0x3d;//格式化TF卡
	public final static int CMD_RRM_AVRREC_CYCLE_SET = 0x3e;//循环录像
	public final static int CMD_RRM_REPLAY_REQ_FILE_INDEX = 0x3f;//回放当前播放的文件索引
	public final static int CMD_RRM_TOUCH_EVENT = 0x40;//回放触摸事件
	public final static int CMD_RRM_SET_REPLAY_DIRETORY = 0x41;//回放文件夹设置
	public final static int CMD_ACTIVE_COMMAND = 0x42;//发送获取信息命令
	//行车记录仪时间设置
	public final static int CMD_RRM_TIMEINFO_SECOND = 0x43;
	public final static int CMD_RRM_TIMEINFO_MINUTE = 0x44;
	public final static int CMD_RRM_TIMEINFO_HOUR = 0x45;
	public final static int CMD_RRM_TIMEINFO_DAY = 0x46;
	public final static int CMD_RRM_TIMEINFO_MONTH = 0x47;
	public final static int CMD_RRM_TIMEINFO_YEAR = 0x48;
	/**
	 * From here the names drop the CMD_ prefix, but the numbering carries on from
	 * CMD_RRM_TIMEINFO_YEAR (0x48).
	 */
	public final static int RRM_CURRENT_MODE_FEEDBACK = 0x49;
	public final static int RRM_TEL_REQUEST = 0x4A;
	public final static int RRM_UPDATE_REQ = 0x4B;
	public final static int RRM_USB = 0x4C;
	public final static int RRM_UPDATE_COPY = 0x4D;
	public final static int RRM_THEME_LINK_AGE_SET = 0x4E;//background light link with time
	public final static int RRM_THEME_SET = 0x4F;
	public final static int RRM_IC_SYNC = 0x50; //ic同步命令
	//空调DVD控制
	public final static int AC_CLIMATE_CTL_BY_DVD_REQ = 0x51;
	public final static int AC_BLOWER_UP = 0x52;
	public final static int AC_BLOWER_DOWN = 0x53;
	public final static int AC_SET_TEMPERATURE_UP = 0x54;
	public final static int AC_SET_TEMPERATURE_DOWN = 0x55;
	public final static int AC_WINDMODE = 0x56;
	public final static int AC_CYCLE_MODE = 0x57;
	public final static int AC_AUTO = 0x58;
	public final static int AC_POWER = 0x59;
	public final static int AC_FRONT_WINDOW_HEATING = 0x5A;
	public final static int AC_REAR_WINDOW_HEATING = 0x5B;
	public final static int AC_MARMODE = 0x5C;
	public final static int AC_INDICATOR = 0x5D;
	/*RRM 胎压*/
	public final static int RRM_3A8 = 0x99;
	public final static int RRM_3F8 = 0x95;
	public final static int RRM_395 = 0x93;
	public final static int RRM_085 = 0x91;
	public final static int RRM_38E = 0x9a;
	
}
