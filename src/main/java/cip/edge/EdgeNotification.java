/*
 * Holds one shared set of toast notifications and shows or hides them through the notifier service
 * fetched from SystemManager at construction. The prebuilt toasts are made once from localized
 * phrases in initToast; startToast picks one by type code and hands it to showNotifyToast, which
 * replaces any toast already on screen. The edgeToast field keeps the toast chosen or created last
 * so that stopToast can hide it.
 */
package cip.edge;

import cip.app.INotifier;
import cip.l10n.PhraseTags;
import cip.sys.SystemManager;
import cip.toast.Toast;

public class EdgeNotification {
    private INotifier notifier;

    /**
     * Default timeout, passed to Toast.setTimeOut, for most of the prebuilt toasts.
     */
    public static int EDGE_TOAST_DURATION = 3;
    private Toast edgeFaiedToast = null;
    private Toast edgeConnectingToast = null;
    private Toast huronConnetingToast = null;
    private Toast edgeConnectedToast = null;
    private Toast edgeBypassTftpToast = null;
    private Toast huronConnectedToast = null;
    private Toast edgeToast = null;
    
    private static EdgeNotification edgeNotification;
    
    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static EdgeNotification getInstance() {
        if (edgeNotification == null) {
            edgeNotification = new EdgeNotification();
        }
        return edgeNotification;
    }
    
    public EdgeNotification() {
        
        // The INotifier class object is loaded once through loadClass and cached in
        // iNotifierClass; it is used both to find the service and to get its interface.
        notifier = (INotifier) SystemManager.getService(iNotifierClass == null ? (iNotifierClass = loadClass("cip.app.INotifier")) : iNotifierClass).getInterface(iNotifierClass == null ? (iNotifierClass = loadClass("cip.app.INotifier")) : iNotifierClass);
        initToast();
        
    }

    public void startToast(int toastType){
        EdgeUtilities.debug("EdgeNotification::startToast() toastType:"+toastType);
        // Hides the toast kept from the last call before a new one is chosen.
        if(edgeToast != null) stopToast();
        switch (toastType) {
            // Type 2 picks the connected toast that matches EdgeUtilities.isInHuronMode(); type 3
            // picks the TFTP-bypass toast; any other type only logs a warning.
            case 2:
                if(EdgeUtilities.isInHuronMode()){
                	edgeToast = huronConnectedToast ;
                }else{
                	edgeToast = edgeConnectedToast ;
                }
                
                break;
            case 3:
                edgeToast = edgeBypassTftpToast ;
                break;
             default:
                 EdgeUtilities.warn("EdgeNotification::startToast() wrong toast type");
                 break ;
        }

        if((edgeToast != null) && (notifier != null)){
            EdgeUtilities.debug("EdgeNotification::startToast() edgeToast="+edgeToast.getTitle());
            showNotifyToast(edgeToast) ;
        }
    }

    public void stopToast() {
    	
    	EdgeUtilities.debug("EdgeNotification::stopToast()");
        if( (edgeToast != null) && (notifier != null)) {
        	EdgeUtilities.debug("EdgeNotification::stopToast() edgeToast="+edgeToast.getTitle());
            notifier.hideToastNotification(edgeToast);
        }
    }
    
    public void showNotifyToast(String title, String content, int timeuot) {
        edgeToast = createToast(title, content, timeuot );
        showNotifyToast(edgeToast) ;
    }
    
    private void initToast(){
        edgeFaiedToast = createToast(PhraseTags.getPhraseText(724),PhraseTags.getPhraseText(5014),EDGE_TOAST_DURATION);
        edgeConnectingToast = createToast(PhraseTags.getPhraseText(720),PhraseTags.getPhraseText(5015),EDGE_TOAST_DURATION);
        edgeConnectedToast = createToast(PhraseTags.getPhraseText(1138),PhraseTags.getPhraseText(5016),EDGE_TOAST_DURATION);
        huronConnetingToast = createToast(PhraseTags.getPhraseText(720),PhraseTags.getPhraseText(5008),EDGE_TOAST_DURATION);

        // The bypass toast lasts for the probe wait time, narrowed to int by the cast, rather than
        // for the default duration.
        edgeBypassTftpToast = createToast(PhraseTags.getPhraseText(5053),PhraseTags.getPhraseText(5054),(int)EdgeUtilities.TIME_TO_SLEEP_BEFORE_PROBE_EDGE);

        huronConnectedToast = createToast(PhraseTags.getPhraseText(1138),PhraseTags.getPhraseText(5057),EDGE_TOAST_DURATION);
    }
    
    private Toast createToast(String title, String content, int timeout){
       Toast toast = new Toast();
       toast.setTitle(title);
       toast.setContent(content);
       toast.setTimeOut(timeout);
       return toast;
    }
    
    private void showNotifyToast(Toast toast){
       // Toasts without content are not shown; a toast already on screen is hidden first so that
       // the new one replaces it.
       if((toast != null) && (toast.getContent() != null)){
           if(notifier.isToastOn()){
               notifier.hideToastNotification();
           }
           notifier.startToastNotification(toast);
       }
    }

    /**
     * Resolves a class by name, rethrowing a missing class as NoClassDefFoundError with the
     * original exception as its cause.
     */
    static Class loadClass(String s) {
        Class cls = null; 
        try {
            cls = Class.forName(s);
        } catch(ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
        return cls;
    }
    static Class iNotifierClass;
}
