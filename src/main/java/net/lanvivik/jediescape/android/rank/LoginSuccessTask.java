/*
 * Runnable that saves the found row's objectId in prefs, which makes RankApi.isLoggedIn true, and
 * flushes it. It then closes the handler's dialog and fires the owner's completion callback.
 */
package net.lanvivik.jediescape.android.rank;

class LoginSuccessTask implements Runnable {
    final SaveResponseListener handler;
    final String objectId;
    
    LoginSuccessTask(SaveResponseListener handler, String objectId) {
        this.handler = handler;
        this.objectId = objectId;
    }
    
    @Override public void run() {
        RankApi.game.prefs.putString("objectId", objectId);
        RankApi.game.prefs.flush();
        
        RankApi.game.closeDialog(handler.dialog);
        
        handler.owner.completion.onComplete();
    }
}
