/*
 * Shows a list of devices, each row with the device model and a remove marker, and passes row taps
 * to a listener. The owner fills the list with setDevices and takes out single rows with
 * removeDevice.
 */
package com.dorvonor.app.ui.profile.devices

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.app.common.setVisibleOrGone
import com.dorvonor.app.databinding.ItemProfileDeviceBinding
import com.dorvonor.domain.model.profile.Device

class ProfileDevicesAdapter : RecyclerView.Adapter<ProfileDevicesAdapter.GenreViewHolder>() {

    /**
     * Public so the owner can look up a row's position; setDevices and removeDevice follow each
     * change with the matching notify call.
     */
    val items = ArrayList<Device>()
    var onDeviceItemClicked: OnDeviceItemClicked? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        GenreViewHolder(ItemProfileDeviceBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: GenreViewHolder, position: Int) = holder.bind(getItem(position))

    private fun getItem(position: Int) = items[position]

    fun setDevices(devices: ArrayList<Device>) {
        items.clear()
        items.addAll(devices)
        notifyDataSetChanged()
    }

    fun removeDevice(id: Long) {
        // Finds the first row with the id. The return right after removal ends the loop before it
        // steps on the shortened list, and an unknown id changes nothing.
        items.forEachIndexed { index, device ->
            if (device.id == id) {
                items.remove(device)
                notifyItemRemoved(index)
                return
            }
        }
    }

    override fun getItemCount(): Int = items.size

    inner class GenreViewHolder(private val itemBinding: ItemProfileDeviceBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        fun bind(item: Device) {
            with(itemBinding) {
                tvProfileDevice.text = item.model
                // A device with id -1 can't be removed
                tvProfileDeviceRemove.setVisibleOrGone(item.id != -1L)
                root.setOnClickListener {
                    // A null id still passes this check; the fragment's listener then drops it.
                    if (item.id != -1L)
                        onDeviceItemClicked?.onDeviceClicked(item)
                }
            }
        }
    }

    interface OnDeviceItemClicked {
        fun onDeviceClicked(device: Device)
    }
}
