/*
 * Wraps a list of HashMap<String, String> entries in a ContactsRequest and hands it to BaseAction;
 * the response and failure hooks are overridden with empty bodies.
 */
package com.evranor.icebreaker.remote.action.contacts;

import com.evranor.icebreaker.remote.base.BaseAction;
import com.evranor.icebreaker.remote.request.contacts.ContactsRequest;

import java.util.HashMap;
import java.util.List;

public class ContactsAction extends BaseAction<ContactsRequest> {

	public ContactsAction(List<HashMap<String, String>> list) {
		super(new ContactsRequest(list));
	}

	@Override
	public void onSelfResponse() {

	}

	@Override
	public void onSelfFailure(Throwable failure) {

	}

}
