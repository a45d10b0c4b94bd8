/*
 * Stand-in for the dialog activity of the permission dialog library the code reaches as
 * com.torlelia.permissions.HiPermission (a relocated copy of a dialog library that no registry serves).
 * Small own version: shows the title, the message and a grid of the items, asks Android for them when its
 * button is pressed and reports each answer, then the end, to HiPermission's callback.
 */
package com.torlelia.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * des: 权限申请对话框
 */
public class PermissionActivity extends Activity {

    private static final int REQUEST_CODE_MULTI = 0x2001;

    private List<PermissionItem> mCheckPermissions;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_request_permission);
        mCheckPermissions = (List<PermissionItem>) getIntent().getSerializableExtra(ConstantValue.DATA_PERMISSIONS);

        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra(ConstantValue.DATA_TITLE));
        ((TextView) findViewById(R.id.tvDesc)).setText(getIntent().getStringExtra(ConstantValue.DATA_MSG));
        ((GridView) findViewById(R.id.gvPermission)).setAdapter(new PermissionAdapter(mCheckPermissions));
        findViewById(R.id.goto_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] permissions = new String[mCheckPermissions.size()];
                for (int i = 0; i < permissions.length; i++) {
                    permissions[i] = mCheckPermissions.get(i).Permission;
                }
                requestPermissions(permissions, REQUEST_CODE_MULTI);
            }
        });
    }

    /**
     * Position is the item's index in the dialog's list. An empty result means the request was
     * interrupted; the dialog then stays so the button can ask again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_MULTI || grantResults.length == 0) {
            return;
        }
        PermissionCallback callback = HiPermission.sCallback;
        HiPermission.sCallback = null;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                callback.onGuarantee(permissions[i], i);
            } else {
                callback.onDeny(permissions[i], i);
            }
        }
        finish();
        callback.onFinish();
    }

    @Override
    public void onBackPressed() {
        PermissionCallback callback = HiPermission.sCallback;
        HiPermission.sCallback = null;
        finish();
        callback.onClose();
    }

    /**
     * des: 权限图标和名称的网格
     */
    private static class PermissionAdapter extends BaseAdapter {

        private final List<PermissionItem> mItems;

        PermissionAdapter(List<PermissionItem> items) {
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.permission_info_item, parent, false);
            }
            PermissionItem item = mItems.get(position);
            ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(item.PermissionIconRes);
            ((TextView) convertView.findViewById(R.id.name)).setText(item.PermissionName);
            return convertView;
        }
    }
}
