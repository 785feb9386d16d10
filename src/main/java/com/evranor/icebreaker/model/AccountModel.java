/*
 * Holds the account's login id, keeping a cached copy in memory and a persisted copy under the
 * "account" preference name so the id can be restored later.
 */
package com.evranor.icebreaker.model;

import com.evranor.icebreaker.model.base.BaseModel;
import com.evranor.icebreaker.model.data.ThirdPartAccount;
import com.sylarix.common.util.StringUtil;

import java.util.ArrayList;

/**
 * Account Model.
 * 
 */
public class AccountModel extends BaseModel {

    private static final String LOGIN_ID = "account_loginId";

    private String loginId;
    
    private ArrayList<ThirdPartAccount> bindAccounts;

    @Override
    protected String getPrefName() {
        return "account";
    }
    
    public String getLoginId() {
        // An empty or null cached id triggers a read of the saved value, so setting an empty id
        // makes every later call read storage again.
        if (StringUtil.isEmpty(loginId)) {
            loginId = getPrefAccessor().getSavedString(LOGIN_ID);
        }
        return loginId;
    }

    public ArrayList<ThirdPartAccount> getBindAccounts() {
        return bindAccounts;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
        // Writing through keeps the stored value in step with the field.
        getPrefAccessor().saveString(LOGIN_ID, loginId);
    }

}
