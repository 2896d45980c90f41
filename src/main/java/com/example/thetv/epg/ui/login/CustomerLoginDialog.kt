/*
 * Shows a dialog that collects an Xtream login: a customer code, username, password and a host
 * picked from the list Api.fetchControl returns for that customer. On view creation it prefills
 * values from a private SharedPreferences file, and a saved host counts as already resolved.
 * Loading hosts runs in lifecycleScope and sets resolvedHost directly or through a chooser. Saving
 * checks all four values, writes them to that file and to Prefs.saveXtream, then passes an
 * XtreamCreds to the callback given to show and dismisses.
 */
package com.example.thetv.epg.ui.login

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.example.thetv.databinding.DialogCustomerLoginBinding
import com.example.thetv.epg.core.Prefs
import com.example.thetv.epg.net.Api
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class CustomerLoginDialog : DialogFragment() {

    companion object {
        /**
         * Creates the dialog, keeps the callback in a field and shows it under the tag
         * customerLogin; the callback only fires from the save button.
         */
        fun show(fm: FragmentManager, onResult: (XtreamCreds) -> Unit) {
            val dlg = CustomerLoginDialog()
            dlg.onResult = onResult
            dlg.show(fm, "customerLogin")
        }
    }

    private var _binding: DialogCustomerLoginBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private var onResult: ((XtreamCreds) -> Unit)? = null

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogCustomerLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    // 要保存到 prefs 的 keys（用于自动填入）
    private val PREF_NAME = "xtream_prefs"
    private val KEY_DNS = "dns"
    private val KEY_USER = "username"
    private val KEY_PASS = "password"
    private val KEY_CUSTOMER = "customer"

    /**
     * Host and customer that the save button will use; set from saved prefs or by loading hosts,
     * and null until then.
     */
    private var resolvedCustomer: String? = null
    private var resolvedHost: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // --- 预填入上次保存的登录信息 ---
        val sp = requireContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        val savedCustomer = sp.getString(KEY_CUSTOMER, "") ?: ""
        val savedUser = sp.getString(KEY_USER, "") ?: ""
        val savedPass = sp.getString(KEY_PASS, "") ?: ""
        val savedDns = sp.getString(KEY_DNS, "") ?: ""

        if (savedCustomer.isNotBlank()) binding.inputCustomer.setText(savedCustomer)
        if (savedUser.isNotBlank()) binding.inputUser.setText(savedUser)
        if (savedPass.isNotBlank()) binding.inputPass.setText(savedPass)
        // A saved host lets the user save again without reloading hosts; the saved customer is
        // paired with it.
        if (savedDns.isNotBlank()) {
            // 使用已保存的 host 和 customer，无需重新加载 DNS
            resolvedHost = savedDns.trim().trimEnd()
            resolvedCustomer = savedCustomer
            binding.textDnsStatus.text = "DNS: Saved"
        } else {
            binding.textDnsStatus.text = "DNS: Not selected"
        }

        binding.btnLoadHosts.setOnClickListener {
            val customer = binding.inputCustomer.text?.toString()?.trim().orEmpty()
            if (customer.isEmpty()) {
                toast("Enter customer code")
                return@setOnClickListener
            }
            // Disabled while the request runs so repeated taps don't start parallel loads;
            // re-enabled in finally.
            binding.btnLoadHosts.isEnabled = false
            binding.textDnsStatus.text = "DNS: Loading…"
            lifecycleScope.launch {
                try {
                    val res = Api.fetchControl(customer)
                    if (res.host_urls.isEmpty()) {
                        toast("No DNS for this customer")
                        binding.textDnsStatus.text = "DNS: None"
                        return@launch
                    }
                    // 记录 customer（用户输入的）
                    if (customer != resolvedCustomer) resolvedHost = null
                    resolvedCustomer = customer

                    // One host is taken at once; with several, each row reads name | url and
                    // resolvedHost keeps its previous value (null after a customer change) until
                    // the user taps one.
                    if (res.host_urls.size == 1) {
                        resolvedHost = res.host_urls.first().url.trim().trimEnd()
                        binding.textDnsStatus.text = "DNS: ${res.host_urls.first().name}"
                    } else {
                        val items = res.host_urls.map { "${it.name} | ${it.url}" }.toTypedArray()
                        android.app.AlertDialog.Builder(requireContext())
                            .setTitle("Select DNS")
                            .setItems(items) { _, which ->
                                resolvedHost = res.host_urls[which].url.trim().trimEnd()
                                binding.textDnsStatus.text = "DNS: ${res.host_urls[which].name}"
                            }.show()
                    }
                } catch (e: Exception) {
                    // Cancellation is rethrown so a cancelled coroutine isn't reported as a load
                    // failure.
                    if (e is CancellationException) throw e
                    toast("Load DNS failed: ${e.message}")
                    binding.textDnsStatus.text = "DNS: Load failed"
                } finally {
                    // Uses _binding because the view may be destroyed by the time the request
                    // finishes.
                    _binding?.btnLoadHosts?.isEnabled = true
                }
            }
        }

        binding.btnSave.setOnClickListener {
            val user = binding.inputUser.text?.toString()?.trim().orEmpty()
            val pass = binding.inputPass.text?.toString()?.trim().orEmpty()
            val host = resolvedHost?.trim()?.trimEnd() ?: ""
            // The resolved customer wins over the field text, so editing the field after loading
            // hosts does not change what is saved.
            val customer = resolvedCustomer ?: binding.inputCustomer.text?.toString()?.trim().orEmpty()

            // Example: with no saved host and no load, host is empty and the save stops here.
            if (customer.isEmpty() || host.isEmpty() || user.isEmpty() || pass.isEmpty()) {
                toast("Complete all fields")
                return@setOnClickListener
            }

            // 保存到自定义 SharedPreferences（用于自动填入）
            requireContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_DNS, host)
                .putString(KEY_USER, user)
                .putString(KEY_PASS, pass)
                .putString(KEY_CUSTOMER, customer)
                .apply()

            // 同时保存到全局 Prefs
            Prefs.saveXtream(requireContext(), host, user, pass, customer)

            // 回调并关闭
            val creds = XtreamCreds(host, user, pass, customer)
            // The callback runs before dismiss; if none was set, the values are still persisted.
            onResult?.invoke(creds)
            dismiss()
        }

        binding.btnCancel.setOnClickListener { dismiss() }
    }



    private fun toast(msg: String) =
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()

    override fun onDestroyView() {
        // Cleared before super so the fragment stops referencing the destroyed views.
        _binding = null
        super.onDestroyView()
    }
}
