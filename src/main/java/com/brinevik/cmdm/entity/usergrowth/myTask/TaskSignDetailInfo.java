/*
 * Carries sign-in task details through plain getters and setters: a running sign-in count, an
 * integer flag for today, and three display strings. isSigned reads the today flag through its
 * getter and treats only the value 1 as signed.
 */
package com.brinevik.cmdm.entity.usergrowth.myTask;

public class TaskSignDetailInfo {

    private int totalSignInNum;
    private int todayIsSignIn;
    private String totalSignInWord;
    private String levelVipWord;
    private String vipSpeedUpShowWord;

    public int getTotalSignInNum() {
        return totalSignInNum;
    }

    public void setTotalSignInNum(int totalSignInNum) {
        this.totalSignInNum = totalSignInNum;
    }

    public int getTodayIsSignIn() {
        return todayIsSignIn;
    }

    public void setTodayIsSignIn(int todayIsSignIn) {
        this.todayIsSignIn = todayIsSignIn;
    }

    public String getTotalSignInWord() {
        return totalSignInWord;
    }

    public void setTotalSignInWord(String totalSignInWord) {
        this.totalSignInWord = totalSignInWord;
    }

    public String getLevelVipWord() {
        return levelVipWord;
    }

    public void setLevelVipWord(String levelVipWord) {
        this.levelVipWord = levelVipWord;
    }

    public String getVipSpeedUpShowWord() {
        return vipSpeedUpShowWord;
    }

    public void setVipSpeedUpShowWord(String vipSpeedUpShowWord) {
        this.vipSpeedUpShowWord = vipSpeedUpShowWord;
    }

    /**
     * Any other flag value, including 0 or a negative number, reports not signed.
     */
    public boolean isSigned(){
        return this.getTodayIsSignIn() == 1;
    }
}
