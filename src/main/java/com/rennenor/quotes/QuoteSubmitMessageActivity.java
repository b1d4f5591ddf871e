package com.rennenor.quotes;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.rennenor.quotes.database.QuoteDatabase;

/**
 * Form for an own quote: name, category and text. The quote is saved among My Quotes; an empty
 * name is saved as "Anonymous", an empty text is refused.
 */
public class QuoteSubmitMessageActivity extends AppCompatActivity implements View.OnClickListener {

    EditText nameText, categoryText, messageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit_message);
        nameText = (EditText) findViewById(R.id.submit_name);
        categoryText = (EditText) findViewById(R.id.submit_category);
        messageText = (EditText) findViewById(R.id.submit_message);
        findViewById(R.id.submit_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String message = messageText.getText().toString().trim();
        if (message.isEmpty()) {
            Toast.makeText(this, "Please enter a quote", Toast.LENGTH_SHORT).show();
            return;
        }
        String name = nameText.getText().toString().trim();
        QuoteDatabase.updateMyQuotes(name.isEmpty() ? null : name, categoryText.getText().toString().trim(), message);
        Toast.makeText(this, "Quote saved in My Quotes", Toast.LENGTH_SHORT).show();
        finish();
    }
}
