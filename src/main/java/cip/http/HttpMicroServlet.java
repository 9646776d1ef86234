package cip.http;

/**
 * A page of the phone's web server, registered with MicroServletRegistry under a path. The server
 * makes one instance a request and calls doGet or doPost.
 */
public abstract class HttpMicroServlet
{
    /**
     * Answers a GET request; the default answers nothing.
     */
    public void doGet( HttpMicroServletRequest req, HttpMicroServletResponse res )
    {
    }

    /**
     * Answers a POST request; the default answers nothing.
     */
    public void doPost( HttpMicroServletRequest req, HttpMicroServletResponse res )
    {
    }
}
