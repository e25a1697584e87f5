/*
 * Settings screen that collects a project name, a server address and a port, and on confirm writes
 * all three to the "file" preference store through SharePrfUtils. The return button closes the
 * screen without saving. onCreate sets the layout first and then calls initView, which binds the
 * views and click listeners.
 */
package cn.melvotra.electronicofficeplatform.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.melvotra.electronicofficeplatform.R;
import cn.melvotra.electronicofficeplatform.utils.Constans;
import cn.melvotra.electronicofficeplatform.utils.SharePrfUtils;
import cn.melvotra.electronicofficeplatform.utils.ToastUtils;

public class SetActivity extends BaseActivity implements View.OnClickListener {

    private Button btReturn;
    private EditText etName;
    private EditText etAddress;
    private EditText etPort;
    private Button btConfirm;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // initView looks views up by id, so it must run after setContentView.
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        btReturn = (Button) findViewById(R.id.bt_return);
        etName = (EditText) findViewById(R.id.set_et_name);
        etAddress = (EditText) findViewById(R.id.set_et_address);
        etPort = (EditText) findViewById(R.id.set_et_port);
        btConfirm = (Button) findViewById(R.id.set_bt_confirm);
        btReturn.setOnClickListener(this);
        btConfirm.setOnClickListener(this);

    }


    /**
     * Clicks from views other than the two buttons fall through the switch and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_return:
                finish();
                break;
            case R.id.set_bt_confirm:
                saveData();
                break;
        }

    }

    /**
     * Each field that is empty after trimming gets its own toast, so two or three toasts can queue
     * up at once. Nothing is saved unless all three fields are non-empty. Example: a filled name
     * with a blank address and port shows two toasts and writes nothing.
     */
    private void saveData() {
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            ToastUtils.showShortMsg("请输入项目名称", SetActivity.this);
        }
        if (TextUtils.isEmpty(etAddress.getText().toString().trim())) {
            ToastUtils.showShortMsg("请输入服务器地址", SetActivity.this);
        }
        if (TextUtils.isEmpty(etPort.getText().toString().trim())) {
            ToastUtils.showShortMsg("请输入etPort", SetActivity.this);
        }
        if (!TextUtils.isEmpty(etName.getText().toString().trim()) &&
                !TextUtils.isEmpty(etAddress.getText().toString().trim()) &&
                !TextUtils.isEmpty(etPort.getText().toString().trim())) {

            // The keys in the "file" store are Constans.PROJECT, IP and PORT; MyStringRequest reads
            // the address and port under the same keys.
            SharePrfUtils sharePrfUtils = new SharePrfUtils(this, "file");
            // Values are stored as trimmed strings, and the screen stays open after saving.
            sharePrfUtils.setValue(Constans.PROJECT, etName.getText().toString().trim());
            sharePrfUtils.setValue(Constans.IP, etAddress.getText().toString().trim());
            sharePrfUtils.setValue(Constans.PORT, etPort.getText().toString().trim());
        }


    }

}
