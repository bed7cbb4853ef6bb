// Stand-in for the Hisun user-auth web service interface (com.hisun.op.ws.auth.IUserAuthHandler),
// which no registry serves. The login SDK reaches it through a Hessian proxy: one remote method
// that takes a method name and its parameters and answers a JSON string.
package com.hisun.op.ws.auth;

import java.util.HashMap;

public interface IUserAuthHandler {

    String execute(String method, HashMap params);
}
