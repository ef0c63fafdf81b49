/*
 * Sends one HTTP request per call and returns the response body as a string. Each call builds its
 * own DefaultHttpClient with 180-second connect and read timeouts, http on port 80, https on port
 * 443, and the Accept-Language and Institution-Code headers. request() takes a URL carrying its
 * parameters in the query and, for method codes 0 to 2, turns it into a form POST.
 * requestWithEntity() takes a ready form entity and maps method codes differently.
 * BasicResponseHandler throws HttpResponseException, an IOException, for any status of 300 or
 * above.
 */
package com.obdaren.emoney.network;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpHelper
{
    private static int sessionFlag = 0;

    public static String request(String URL, final int requestMethod) throws IOException
    {
        if (sessionFlag == 1)
        {
            sessionFlag = 1;
        }

        final HttpParams httpParams = new BasicHttpParams();

        // 180000 ms, three minutes, both for connecting and for waiting on socket reads.
        HttpConnectionParams.setConnectionTimeout(httpParams, 180000);
        HttpConnectionParams.setSoTimeout(httpParams, 180000);

        final HttpRequestBase httpRequest;
        
        String [] params = {"f83d9e57183cb482e4c7fc8433bea4b5e93c727b"};

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // In request(), https connections go through PinnedSocketFactory, built from the params
        // array.
        schemeRegistry.register(new Scheme("https", new PinnedSocketFactory(params), 443));

        HttpParams hfp = new BasicHttpParams();
        ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(hfp, schemeRegistry);

        // A new connection manager and client are created per call, so no connections are shared
        // between requests.
        final DefaultHttpClient httpClient = new DefaultHttpClient(ccm, httpParams);

        switch(requestMethod)
        {
            case 0:
            case 1:
            	//Sends the query parameters as a form POST to the "Post" variant of the endpoint
            	List<NameValuePair> postParameters = new ArrayList<NameValuePair>();              
                String request = URL;
                
                String url = "";
                
                // The URL must contain '?': otherwise indexOf returns -1 and substring(0, -1)
                // throws StringIndexOutOfBoundsException.
                int index = request.indexOf("?");
                url = request.substring(0,index) + "Post";  
                String queryParams = request.substring(index +1);

                String[] pairs = queryParams.split("&");
                for (String pair : pairs){
                    // Splitting at the first '=' keeps any later '=' in the value, and every pair
                    // must contain '=' or substring throws; values are URL-decoded here and
                    // re-encoded by UrlEncodedFormEntity, so '+' and %XX sequences are sent as the
                    // characters they stand for.
                    int idx = pair.indexOf("=");
                    String key = URLDecoder.decode(pair.substring(0, idx), "UTF-8");
                    String value = URLDecoder.decode(pair.substring(idx + 1), "UTF-8");

                    postParameters.add(new BasicNameValuePair(key, value));
                }
                
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postParameters);
                HttpPost httpPost = new HttpPost(url);
                httpPost.setEntity(entity);  
                httpRequest = httpPost;
               
                break;
            // Code 2 parses the query the same way but posts to the path unchanged, with no "Post"
            // suffix.
            case 2:
                //Sends the query parameters as a form POST to the same endpoint without the query
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                String request2 = URL;
                
                String url2 = "";
                int index2 = request2.indexOf("?");
                url2 = request2.substring(0,index2);
                String queryParams2 = request2.substring(index2 +1);

                String[] pairs2 = queryParams2.split("&");
                for (String pair2 : pairs2){
                    int idx2 = pair2.indexOf("=");
                    String key2 = URLDecoder.decode(pair2.substring(0, idx2), "UTF-8");
                    String value2 = URLDecoder.decode(pair2.substring(idx2 + 1), "UTF-8");

                    nameValuePairs.add(new BasicNameValuePair(key2, value2));
                }

                UrlEncodedFormEntity entity2 = new UrlEncodedFormEntity(nameValuePairs);
                HttpPost httpPost2 = new HttpPost(url2);
                httpPost2.setEntity(entity2);  
                httpRequest = httpPost2;
                break;

            // Code 3 sends a DELETE with the full URL; any other code, negatives included, sends a
            // GET.
            case 3:
                httpRequest = new HttpDelete(URL);
                break;

            default:
                httpRequest = new HttpGet(URL);
                break;
        }

            //Set header
            httpRequest.setHeader("Accept-Language", "ind");
            httpRequest.setHeader("Institution-Code", "PEDE");

            return (httpClient.execute(httpRequest, new BasicResponseHandler()));
    }

    public static String requestWithEntity(final String URL, final int requestMethod, UrlEncodedFormEntity entity) throws IOException
    {
        final HttpParams httpParams = new BasicHttpParams();

        HttpConnectionParams.setConnectionTimeout(httpParams, 180000);
        HttpConnectionParams.setSoTimeout(httpParams, 180000);

        // The platform's TLS factory, registered by hand like request() does: the default registry of
        // httpclient 4.5 needs its own SSLSocketFactory, and the platform's class of that name wins.
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        final DefaultHttpClient httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(new BasicHttpParams(), schemeRegistry), httpParams);

        final HttpRequestBase httpRequest;
        BasicResponseHandler responseHandler = new BasicResponseHandler();

        // Here 0 is a GET and 1 a PUT, unlike request() where both POST; the entity is attached
        // only for PUT (1) and POST (2) and is ignored for GET and DELETE.
        switch (requestMethod)
        {
            case 0:
                httpRequest = new HttpGet(URL);
                break;

            case 1:
                httpRequest = new HttpPut(URL);
                ((HttpPut) httpRequest).setEntity(entity);
                break;

            case 2:
                httpRequest = new HttpPost(URL);
                ((HttpPost) httpRequest).setEntity(entity);
                break;

            case 3:
                httpRequest = new HttpDelete(URL);
                break;

            default:
                httpRequest = new HttpGet(URL);
                break;
        }

            //Set header
            httpRequest.setHeader("Accept-Language", "ind");
            httpRequest.setHeader("Institution-Code", "PEDE");

            return (httpClient.execute(httpRequest, responseHandler));
    }
}
