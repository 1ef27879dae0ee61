package SuperPackage;

import javax.microedition.rms.RecordStore;

/**
 * One RMS record store per key, holding the value as its first record.
 */
public final class SaveStore {

    /**
     * Returns "" when nothing is stored under the key or the store cannot be read.
     */
    public static String load(final String key) {
        try {
            final RecordStore store = RecordStore.openRecordStore(key, false);
            try {
                return new String(store.getRecord(1));
            }
            finally {
                store.closeRecordStore();
            }
        }
        catch (Exception ex) {
            return "";
        }
    }

    public static void save(final String key, final String value) {
        try {
            final RecordStore store = RecordStore.openRecordStore(key, true);
            final byte[] data = value.getBytes();
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            }
            else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        }
        catch (Exception ex) {
            System.out.println("Exception in save " + key + "=" + ex);
        }
    }
}
