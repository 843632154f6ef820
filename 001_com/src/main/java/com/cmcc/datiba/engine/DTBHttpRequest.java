/*
 * Request whose constructor sets POST and installs a DTBHttpResponse to parse the reply.
 */
package com.cmcc.datiba.engine;

import com.cmcc.framework.task.HttpRequest;

public class DTBHttpRequest extends HttpRequest {

    public DTBHttpRequest() {
        super();
        mResponse = new DTBHttpResponse();
        setHttpMethod(HttpMethodType.HTTP_METHOD_POST);
    }
}
