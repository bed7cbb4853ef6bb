/*
 * Mutable result of a content authorization, pre-filled so that unset strings read as "" and
 * numbers take fixed defaults, such as sumCount 1, quality 1 and pluginType -1. The exceptions are
 * isFree, which starts as "0", and opusUrl, which starts null.
 */
package com.brinevik.cmdm.entity.auth;

public class AuthResult {
	public String contentName = "";
	public String url ="";
    public int pluginType = -1;
    public String nextContentId = "";
    public int sumCount = 1;
    public int indexId = 0;
    public int hasOtherQuality = 0;
    public int flowerNum = 0;
    public int eggNum = 0;
    public int isFlower = 0;
    public int isEgg = 0;
    public int isClt = 0;
    public int cltNum = 0;
    public String nextContentQualitList = "";
    public int quality =1;
    public String qualityList = "";
    public int lastIndexId = 0;
    public String lastItemName = "";
    public String prevContentId = "";
    public String prevContentQualitList = "";
    public String shareText="";
    public String opusUrl;
    public String isFree="0";

}
