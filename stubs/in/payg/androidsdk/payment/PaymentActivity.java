// Stand-in for the PayG payment SDK's PaymentActivity: no gateway is reached. Started for a
// result, it finishes at once with extra result = "failure" (unpaid). Only a test may set it paid.
package in.payg.androidsdk.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

    /** Set only by tests: the activity then answers result = "success" with an orderKeyId. */
    public static boolean paid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        if (paid) {
            data.putExtra("result", "success");
            data.putExtra("orderKeyId", "PAYG" + System.currentTimeMillis());
            setResult(RESULT_OK, data);
        } else {
            data.putExtra("result", "failure");
            setResult(RESULT_CANCELED, data);
        }
        finish();
    }
}
