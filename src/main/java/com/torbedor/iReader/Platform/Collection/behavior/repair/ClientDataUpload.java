/*
 * Uploads the client data under the share type "client" through ShareTypeAdapter. On success the
 * current client data signature is stored under CLIENT_DATA_SIGN_KEY in preferences.
 */
package com.torbedor.iReader.Platform.Collection.behavior.repair;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.tools.LOG;

public class ClientDataUpload extends ShareTypeAdapter {

    public ClientDataUpload() {
        super("client", CollectionRepair.getClientData());
    }

    @Override
    protected void onUploadStart() {
    }

    @Override
    protected void onUploadSuccess() {
        LOG.d("ClientData Upload success");
        // The signature is computed when the upload succeeds, not when the upload object is
        // created.
        String clientDataSign = CollectionRepair.getClientDataSign(BEvent.getAppContext());
        SPHelperTemp.getInstance().setString(CollectionConstants.CLIENT_DATA_SIGN_KEY, clientDataSign);
    }

}
