/*
 * Response to adding a comment: a points hint and a review-status object.
 */
package com.melvenia.android.model.bean.cartoon;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

/**
* 描述：添加评论成功接口返回Dto
*
*/
public class AddCommentResult extends BaseBean {

    public AddCommentResult(){
        super();
    }

    public class CheckStatus{
        @JsonProperty("is_checked")
        public int isChecked = 0;
        public CheckStatus(){
        }
    }

    @JsonProperty("jf_hint")
    public String jfHint;

    /**
     * Starts as an empty CheckStatus, so isChecked reads 0 when the response has no info object.
     */
    @JsonProperty("info")
    public CheckStatus info = new CheckStatus();
}
