/*
 * Builds OkGo POST requests against the shared host URL. When a saved login with an access token
 * exists, the token is added as the Authorization header. The caller picks the response type T and
 * adds the parameters.
 */
package com.example.xinxinxiangyue.utils;

import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.bean.LoginModel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.PostRequest;

public class PostR {
    public static final String hosturl = Constant.hosturl;

    public static <T>PostRequest<T> Post(String url){
        PostRequest<T> post = OkGo.post(hosturl+url);

        LoginModel userInfo = utils.getLoginData();
        if ((userInfo != null) && (userInfo.getData()!=null) && (userInfo.getData().getAccess_token() != null)) {
            HttpHeaders headers = new HttpHeaders();
            String authorization = userInfo.getData().getAccess_token();
            headers.put("Authorization", authorization);
            post.headers(headers);
        }



        return post;
    }
}
