package com.evranor.icebreaker.remote.action.user;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.data.user.IncomeData;
import com.evranor.icebreaker.remote.request.user.ListWithdrawInfoRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ListWithdrawInfoAction extends BaseAction<ListWithdrawInfoRequest> {

    public ListWithdrawInfoAction(int start, int count) {
        super(new ListWithdrawInfoRequest(start, count));
    }

    @Override
    public void onSelfResponse() {
        // Re-parse the raw response data into a typed list of IncomeData
        Type fooType = new TypeToken<ArrayList<IncomeData>>() {}.getType();
        // The payload is written back to JSON so it can be parsed again with the full generic type
        // that the TypeToken subclass keeps despite erasure.
        Gson gson = new Gson();
        String data = gson.toJson(getDataWrapper().data);
        List<IncomeData> list = gson.fromJson(data, fooType);
        // The typed list replaces the payload in place, so later readers of dataWrapper.data get
        // IncomeData elements.
        dataWrapper.data = list;
    }

    @Override
    public void onSelfFailure(Throwable e) {

    }
}
