/*
 * Lets a user view and change fee records for one student, chosen by the class, section and SR No
 * typed into three fields. Loading, adding, marking paid and deleting all go through FeeRepository
 * with a callback, and each change reloads the list on success using the current field values.
 * renderFees shows the list and a summary of total, paid and pending amounts. The toolbar menu
 * opens SetFeesActivity.
 */
package com.example.eschoolrpg;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import java.util.List;
import java.util.UUID;

public class FeesManagementActivity extends BaseActivity {

    private FeeRepository feeRepository;
    private FeeRecordAdapter adapter;

    private TextInputEditText etClassName;
    private TextInputEditText etSectionName;
    private TextInputEditText etSrNo;
    private TextView tvSummary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fees_management);
        feeRepository = new FeeRepository(getApplication());
        setupViews();
    }

    private void setupViews() {
        MaterialToolbar toolbar = findViewById(R.id.toolbar_fees);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        toolbar.inflateMenu(R.menu.fees_management_menu);
        toolbar.setOnMenuItemClickListener(item -> {
            // Only the set-fees item is handled here. Returning false leaves any other item to
            // default handling.
            if (item.getItemId() == R.id.action_set_fees) {
                startActivity(new Intent(this, SetFeesActivity.class));
                return true;
            }
            return false;
        });

        etClassName = findViewById(R.id.et_class_name);
        etSectionName = findViewById(R.id.et_section_name);
        etSrNo = findViewById(R.id.et_sr_no);
        tvSummary = findViewById(R.id.tv_fees_summary);
        RecyclerView rvFees = findViewById(R.id.rv_fees_records);
        FloatingActionButton fabAdd = findViewById(R.id.fab_add_fee);

        adapter = new FeeRecordAdapter(new FeeRecordAdapter.FeeActionListener() {
            @Override
            public void onDelete(FeeRecord feeRecord) {
                // The message is shown either way, but the list reloads only when the repository
                // reports success.
                feeRepository.deleteFee(feeRecord, (success, message) -> {
                    Toast.makeText(FeesManagementActivity.this, message, Toast.LENGTH_SHORT).show();
                    if (success) loadFees();
                });
            }

            @Override
            public void onMarkPaid(FeeRecord feeRecord) {
                // Paid is set to the full total on the displayed object before saving and restored
                // if the save fails. The list reloads only on success.
                double previousPaid = feeRecord.getPaidAmount();
                feeRecord.setPaidAmount(feeRecord.getTotalAmount());
                feeRepository.upsertFee(feeRecord, (success, message) -> {
                    Toast.makeText(FeesManagementActivity.this, message, Toast.LENGTH_SHORT).show();
                    if (success) loadFees();
                    else feeRecord.setPaidAmount(previousPaid);
                });
            }
        });

        rvFees.setLayoutManager(new LinearLayoutManager(this));
        rvFees.setAdapter(adapter);

        findViewById(R.id.btn_load_fees).setOnClickListener(v -> loadFees());
        fabAdd.setOnClickListener(v -> openAddFeeDialog());
    }

    /**
     * All three fields are required because together they select one student's fees. If any is
     * blank, a toast is shown and the current list stays as it is.
     */
    private void loadFees() {
        String className = textOf(etClassName);
        String section = textOf(etSectionName);
        String srNo = textOf(etSrNo);
        if (className.isEmpty() || section.isEmpty() || srNo.isEmpty()) {
            Toast.makeText(this, "Enter class, section and SR No.", Toast.LENGTH_SHORT).show();
            return;
        }

        // renderFees receives the result through this method reference.
        feeRepository.getFees(className, section, srNo, this::renderFees);
    }

    /**
     * Totals are summed across all records before clamping, so an overpayment on one fee offsets
     * another fee's balance. Example: fee A total 500 paid 700 and fee B total 500 paid 0 give
     * Total 1000.00, Paid 700.00, Pending 300.00. Pending is floored at zero only when overall
     * paid exceeds overall total.
     */
    private void renderFees(List<FeeRecord> fees) {
        adapter.submitList(fees);
        double total = 0;
        double paid = 0;
        for (FeeRecord fee : fees) {
            total += fee.getTotalAmount();
            paid += fee.getPaidAmount();
        }
        double pending = Math.max(0, total - paid);
        tvSummary.setText("Total: Rs " + two(total) + " | Paid: Rs " + two(paid) + " | Pending: Rs " + two(pending));
    }

    /**
     * Class, section and SR No are read once here. The new record uses the values present when the
     * dialog opened, even if the fields change before Save.
     */
    private void openAddFeeDialog() {
        String className = textOf(etClassName);
        String section = textOf(etSectionName);
        String srNo = textOf(etSrNo);
        if (className.isEmpty() || section.isEmpty() || srNo.isEmpty()) {
            Toast.makeText(this, "Enter class, section and SR No first.", Toast.LENGTH_SHORT).show();
            return;
        }

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_fee, null, false);
        EditText etInstallment = view.findViewById(R.id.et_installment_name);
        EditText etTotal = view.findViewById(R.id.et_total_amount);
        EditText etPaid = view.findViewById(R.id.et_paid_amount);
        EditText etDueDate = view.findViewById(R.id.et_due_date);
        EditText etPaymentMode = view.findViewById(R.id.et_payment_mode);
        EditText etNotes = view.findViewById(R.id.et_notes);

        new AlertDialog.Builder(this)
                .setTitle("Add Fee Record")
                .setView(view)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Save", (dialog, which) -> {
                    String installment = etInstallment.getText() != null ? etInstallment.getText().toString().trim() : "";
                    // A blank or non-numeric total parses to 0 and is then rejected by the total
                    // <= 0 check. A blank paid amount becomes 0.
                    double total = parseAmount(etTotal.getText() != null ? etTotal.getText().toString() : "0");
                    double paid = parseAmount(etPaid.getText() != null ? etPaid.getText().toString() : "0");
                    String dueDate = etDueDate.getText() != null ? etDueDate.getText().toString().trim() : "";
                    String paymentMode = etPaymentMode.getText() != null ? etPaymentMode.getText().toString().trim() : "";
                    String notes = etNotes.getText() != null ? etNotes.getText().toString().trim() : "";

                    if (installment.isEmpty() || total <= 0) {
                        Toast.makeText(this, "Installment and valid total amount required.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    long now = System.currentTimeMillis();
                    FeeRecord feeRecord = new FeeRecord();
                    // A fresh UUID is used each time, so every Save creates a new record instead
                    // of updating one.
                    feeRecord.setFeeId(UUID.randomUUID().toString());
                    feeRecord.setClassName(className);
                    feeRecord.setSection(section);
                    feeRecord.setSrNo(srNo);
                    feeRecord.setInstallmentName(installment);
                    feeRecord.setTotalAmount(total);
                    // A negative paid amount is stored as 0. A paid amount above the total is kept
                    // as entered.
                    feeRecord.setPaidAmount(Math.max(0, paid));
                    feeRecord.setDueDate(dueDate);
                    feeRecord.setPaymentMode(paymentMode);
                    feeRecord.setNotes(notes);
                    // createdAt and updatedAt share one timestamp for a new record.
                    feeRecord.setCreatedAt(now);
                    feeRecord.setUpdatedAt(now);

                    feeRepository.upsertFee(feeRecord, (success, message) -> {
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                        if (success) loadFees();
                    });
                })
                .show();
    }

    private String textOf(TextInputEditText editText) {
        // Null text counts as empty, and surrounding spaces are trimmed before the emptiness
        // checks.
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }

    private double parseAmount(String value) {
        try {
            // Any parse error, for example "12,5", "abc" or a null value, yields 0 instead of an
            // exception. Trimming lets " 250 " parse as 250.
            return Double.parseDouble(value.trim());
        } catch (Exception ignored) {
            return 0;
        }
    }

    private String two(double value) {
        // Formats to two decimals in the device's default locale, so 1234.5 shows as 1234.50,
        // though the decimal separator may differ by locale.
        return String.format("%.2f", value);
    }
}
