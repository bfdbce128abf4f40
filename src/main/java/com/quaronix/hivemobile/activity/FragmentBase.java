/*
 * Base fragment whose helpers either start activities or swap the fragment shown in MainActivity's
 * content area. The activity helpers build their intents from getView().getContext(), so they work
 * only while the fragment's view exists and throw NullPointerException otherwise. Unlike the
 * ActivityBase helpers, they leave the host activity running. Each load helper puts the given type
 * string under "type" in the new fragment's arguments and hands the fragment to loadFragment.
 * loadFragment goes through the static MainActivity.mainActivity, so MainActivity must have been
 * created first.
 */
package com.quaronix.hivemobile.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quaronix.hivemobile.R;
import com.quaronix.hivemobile.activity.assets.AddAssetActivity;
import com.quaronix.hivemobile.activity.assets.AssetsFragment;
import com.quaronix.hivemobile.activity.assets.SegueToAssetAddActivity;
import com.quaronix.hivemobile.activity.inventory.AddInventoryActivity;
import com.quaronix.hivemobile.activity.nfc.NFCActivity;
import com.quaronix.hivemobile.activity.room.AddRoomActivity;
import com.quaronix.hivemobile.activity.room.RoomFragment;
import com.quaronix.hivemobile.activity.settings.SettingsFragment;
import com.quaronix.hivemobile.activity.settings.dataSetup.DataSetupFragment;
import com.quaronix.hivemobile.activity.settings.dataSetup.crud.add.AddActivity;
import com.quaronix.hivemobile.activity.settings.dataSetup.crud.search.SearchActivity;
import com.quaronix.hivemobile.activity.settings.dataSetup.inventory.InventoryListFragment;
import com.quaronix.hivemobile.activity.settings.map.MapActivity;

public class FragmentBase extends Fragment {
    /**
     * inURL is parsed as given; if no installed app handles ACTION_VIEW for it, startActivity
     * throws ActivityNotFoundException.
     */
    public void openWebURL( String inURL ) {
        Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( inURL ) );

        startActivity( browse );
    }

    /**
     * The type string travels to SegueToAssetAddActivity as the "type" extra.
     */
    protected void goToSegueToAssetAddActivity(String type) {
        Intent intent = new Intent(getView().getContext(), SegueToAssetAddActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    public void loadSettings(String type){
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        SettingsFragment settingsFragment = new SettingsFragment();
        settingsFragment.setArguments(bundle);
        loadFragment(settingsFragment, "Settings Fragment");
    }

    /**
     * Opens the map screen on top of the host activity, with no extras.
     */
    public void loadMap(){
         Intent intent = new Intent(getView().getContext(), MapActivity.class);
         startActivity(intent);
    }
    protected void goToAddAssetActivityScreen() {
        Intent intent = new Intent(getView().getContext(), AddAssetActivity.class);
        startActivity(intent);
    }

    protected void goToNFCScreen() {
        Intent intent = new Intent(getView().getContext(), NFCActivity.class);
        startActivity(intent);
    }

    /**
     * Starts AddAssetActivity, the same screen that goToAddAssetActivityScreen and Screen open.
     */
    protected void goToBuildingActivityScreen() {
        Intent intent = new Intent(getView().getContext(), AddAssetActivity.class);
        startActivity(intent);
    }

    protected void goToAddInventoryActivityScreen() {
        Intent intent = new Intent(getView().getContext(), AddInventoryActivity.class);
        startActivity(intent);
    }

    protected void goToAddRoomActivityScreen() {
        Intent intent = new Intent(getView().getContext(), AddRoomActivity.class);
        startActivity(intent);
    }

    public void loadDataSetup(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        DataSetupFragment dataSetupFragment = new DataSetupFragment();
        dataSetupFragment.setArguments(bundle);
        loadFragment(dataSetupFragment, "DataSetup Fragment");
    }

    /**
     * Loads InventoryListFragment, while MainActivity's own loadInventory loads InventoryFragment
     * under the same "Inventory Fragment" tag.
     */
    public void loadInventory(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        InventoryListFragment inventoryFragment = new InventoryListFragment();
        inventoryFragment.setArguments(bundle);
        loadFragment(inventoryFragment, "Inventory Fragment");
    }

    public void loadAssets(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        AssetsFragment assetsFragment = new AssetsFragment();
        assetsFragment.setArguments(bundle);
        loadFragment(assetsFragment, "Assets Fragment");
    }

    public void loadRoom(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        RoomFragment roomFragment = new RoomFragment();
        roomFragment.setArguments(bundle);
        loadFragment(roomFragment, "Room Fragment");
    }

    /**
     * Replaces whatever sits in R.id.flFragment with fragment under tag. Nothing is added to the
     * back stack, so Back does not restore the previous fragment. commitAllowingStateLoss lets the
     * swap go through even after the activity has saved its state, but a change made that late can
     * be lost if the activity is later restored.
     */
    public void loadFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = MainActivity.mainActivity.grabFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.flFragment, fragment, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    protected void Screen() {
        Intent intent = new Intent(getView().getContext(), AddAssetActivity.class);
        startActivity(intent);
    }

    /**
     * Sends the same extras as ActivityBase.goToAddScreen, but the calling activity is not
     * finished, so Back returns here.
     */
    protected void goToAddActivityScreen(String sender, String senderType) {
        Intent intent = new Intent(getView().getContext(), AddActivity.class);
        intent.putExtra("senderType", senderType);
        intent.putExtra("sender", sender);
        startActivity(intent);
    }
    /**
     * SearchActivity gets the same sender and senderType extras as the add screen.
     */
    protected void goToSearchActivityScreen(String sender, String senderType) {
        Intent intent = new Intent(getView().getContext(), SearchActivity.class);
        intent.putExtra("senderType", senderType);
        intent.putExtra("sender", sender);
        startActivity(intent);
    }
}
