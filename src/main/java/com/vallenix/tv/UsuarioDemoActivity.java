/*
 * Shows a demo-user form whose only wired button closes the screen when its label reads "Voltar".
 * The button also changes colour as it gains or loses focus.
 */
package com.vallenix.tv;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class UsuarioDemoActivity extends Activity{
	// Botao
	Button btnCadastrar;
	
		
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.usuariodemo);
	  
	  EditText editTextCPF = findViewById(R.id.editText3);
	  EditText editTextNome = findViewById(R.id.editText4);
	  EditText editTextEmail = findViewById(R.id.editText5);
	  
	  
	  btnCadastrar = findViewById(R.id.button3);
	  
	  btnCadastrar.setOnClickListener(new View.OnClickListener() 
	  {
	    
	   @Override
	   public void onClick(View view) 
	   {
	             
	    // With any other label, a click does nothing.
	    if(btnCadastrar.getText().toString().equals("Voltar")){
	    
	    	UsuarioDemoActivity.this.finish();
	    	
	    }
	    
	   }
	  });
	  
	  btnCadastrar.setOnFocusChangeListener(new View.OnFocusChangeListener() {

          @Override
          public void onFocusChange(View v, boolean hasFocus) {
              // Focused, the button turns near-white (#FFFAFA); unfocused, it turns grey
              // (#BEBEBE), including when focus first leaves it.
              if(hasFocus){
               	 btnCadastrar.setBackgroundColor(Color.parseColor("#FFFAFA"));
              }
              else{
              	btnCadastrar.setBackgroundColor(Color.parseColor("#BEBEBE"));
              }
          }
          
      });
	  

	  
	 }
}
