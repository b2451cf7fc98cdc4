package unnamed;

public final class Decimal {
    /**
     * Sentinel for NaN results, checked field by field in isNaN; it is declared before the static
     * block so divide and add can return it during class setup.
     */
    private static final Decimal NAN = new Decimal(Long.MAX_VALUE, Long.MAX_VALUE);

    public static final Decimal PI;
    public static final Decimal ZERO;
    public static final Decimal ONE;
    public static final Decimal HALF_PI;
    public static final Decimal SIXTH_PI;
    public static final Decimal TWO_PI;

    /**
     * The value is mantissa * 10^exponent, e.g. (31416, -4) is 3.1416.
     */
    public long mantissa;
    public long exponent;
    /**
     * Long.MAX_VALUE / 100, so a mantissa below it can be multiplied by ten without overflow.
     */
    private long precisionLimit = 92233720368547758L;

    static {
        // Some common decimal values; only the named ones are kept
        new Decimal(1732050807568877294L, -18L);
        PI = new Decimal(3141592653589793238L, -18);
        // ZERO and ONE must be set before the divide and multiply calls below, which compare their
        // operands against them.
        ZERO = new Decimal();
        ONE  = new Decimal(1);
        new Decimal(271828182845904512L, -17L);
        new Decimal(2302585092994045684L, -18L);
        HALF_PI = PI.divide(2);
        HALF_PI.divide(2);
        SIXTH_PI = HALF_PI.divide(3);
        SIXTH_PI.divide(2);
        TWO_PI = PI.multiply(2);
        PI.multiply(4);
        new Decimal(-6931471805599453094L, -19L);
    }

   /**
    * declares a decimal variable and initializes it to zero
    */
   public Decimal()
   {
      mantissa = 0;
      exponent = 0; 
   }
  
   /**
    * declares a decimal variable and initializes it to the value argument
    */
   public Decimal( long value )
   {
      mantissa = value;
      exponent = 0; 
   }

   /**
    * declares a decimal variable and initializes it to
    * mantissa as the value argument and exponent as the exp argument
    */
   public Decimal(long value, long exp )
   {
      mantissa = value;
      // A zero mantissa always gets exponent 0, so every zero has the same fields.
      exponent = (mantissa==0) ? 0:exp; //set exponent to zero if mantissa==0
   }
   
   /**
    * Constructor used for creating a clone of another decimal
    * @param clone the decimal to clone
    */
  private Decimal(Decimal clone) {
     mantissa=clone.mantissa;
     exponent=(mantissa==0)?0:clone.exponent; //set exponent to zero if mantissa==0
  }
   
   /**
    * scales the mantissa by the exponent, dropping any fractional digits
    */
   public final long toLong()
   {
      // Drops fractional digits toward zero, e.g. (1234, -2) gives 12; a large positive exponent
      // can overflow without notice.
      long m = mantissa; 
      long e = exponent;
      while( e != 0 ) {
         if( e < 0 ) {
            m = m/10; ++e;
         } else {
            m = m*10; --e;
         }
      }
      return m;
   }
  
  /**
   * Formats the decimal as a plain number, or in E notation when it has
   * too many integer digits.
   */
  public final String toString() {
    
    /// Determine if the number is NaN
    if(isNaN()) return "NaN";
    
    // normalize the mantissa move zeros to the exponent
    normalize();
        
    /// Turn the number into a string
    // normalize() above changes this object, so toString moves trailing zeros into the exponent.
    String s1 = Long.toString(mantissa);
    /// Absolute value of mantissa
    if (mantissa<0) s1 = s1.substring(1, s1.length());
    /// Its length
    int len = s1.length();
    
    /// Create the string
    StringBuffer sb = new StringBuffer();
    /// Exponent is negative
    if (exponent<0) {

      /// the absolute value of exponent
      int exp = (int)Math.abs(exponent);
      
      /// Is the exponent greater than or equal to the length
      if (exp>=len) {

        /// add it now
        sb.append(s1);  

        /// Now add zeros to fill the exp - lenth
        for (int i=0; i<(exp-len); i++) {
          // Leading zeros go in front of the digits, e.g. (5, -3) becomes "0.005".
          sb.insert(0, "0");
        }
        // place a single zero in front
        sb.insert(0, "0.");

      } else {
        /// more integral digits than decimal, shove a period in between them
        
        sb.append(s1.substring(0, len-exp));
        // Splits the digits at the point, e.g. (12345, -2) gives "123.45".
        sb.append(".");
        sb.append(s1.substring(len-exp));
      
      }
    
    }  
    /// Exponent is positive or zero
    else {
    
      /// Can we show all the integer digits plus zeros, at most 6 digits
      if (len+exponent<= 6) {
      
        // Up to 6 integer digits are written in full, e.g. (12, 3) gives "12000".
        sb.append(s1);

        /// Now add zeros to fill the exponent length
        for (int i=0; i<exponent; i++) {
          sb.append("0");
        }
        
      } else {

        /// Too many integral digits, shove a decimal after the first digit
        sb.append(s1.charAt(0));

        /// if only one digit then just add .0 as the decimal
        if (s1.length()>1) {

          sb.append(".");
          sb.append(s1.substring(1));

        }
        else {

          sb.append(".0");
          
        }  

        /// now add E # at the end such as E20
        // E exponent is the digit count minus one plus exponent, e.g. (123, 5) gives "1.23E7".
        sb.append("E").append(len-1+exponent);

      }
    }
    
    /// check if we negated the number
    String s = sb.toString();

    if (mantissa<0) s = "-" + s;
    
    /// return it
    return s;
    
  }
  
  /**
    * Moves trailing zeros of the mantissa into the exponent.
    */
  private void normalize() {

    /// zero has nothing to strip
    if (mantissa==0) return;
    
    /// keep doing it until we have no zeros left at the end
    while (mantissa % 10 == 0) {
      // Terminates because a nonzero mantissa ends in a nonzero digit after finitely many
      // divisions.
      mantissa/=10;
      exponent++;
    }

  }

  private boolean isNaN()
  {
    if(this.mantissa==NAN.mantissa && this.exponent==NAN.exponent)
      return true;
    else
      return false;
  }
    
  public final Decimal add( Decimal value ) {
    /// adding zero gives a copy
    if(value.equalTo(ZERO)) return new Decimal(this);

    long b   = this.exponent, a   = value.exponent;
    long db  = this.mantissa, da  = value.mantissa;
 
    // align the exponents
    while( b != a ) {
      // The larger-exponent mantissa is scaled up while it stays under precisionLimit; after that
      // the other one loses digits instead, e.g. 2 + 1.5 becomes (20, -1) + (15, -1).
      if( b > a ) {
        if( Math.abs( db ) < precisionLimit ) 
        { 
          db = (db*10); b--; 
        } else 
        { 
          da = da/10; a++; 
        }
      } else {
        if( b < a ) {
          if( Math.abs( da ) < precisionLimit ) 
          { 
            da = da*10; a--;          
          } else                   
          { 
            db = db/10; b++;
          }
        }
      }
    }

    // on overflow drop one digit of both mantissas
    if( (da>0l)&&(db > Long.MAX_VALUE-da) || (da<0l)&&(db < Long.MIN_VALUE-da) ) { b++; da = da/10; db = db/10;}  

    //handle overflows with an extra check
    if( (da>0l)&&(db > Long.MAX_VALUE-da) ) 
    {
      return new Decimal(NAN); 
    }

    if( (da<0l)&&(db < Long.MIN_VALUE-da) ) 
    {
      return new Decimal(NAN);
    }

    /// regurgitate new decimal
    return new Decimal( db+da, b );  
  }

  public final Decimal subtract( Decimal value ) {
   if(value.equalTo(ZERO)) return new Decimal(this);
   return add(new Decimal(-value.mantissa, value.exponent));
  }

  public final Decimal multiply(long value)
  {
      return multiply(new Decimal(value, 0));
  }
  public final Decimal multiply(Decimal value )
  {
    if(value.equalTo(ZERO) || this.equalTo(ZERO) ) return new Decimal(ZERO);
    if(value.equalTo(ONE)) return new Decimal(this);  
    
    /* ------------------------------------------------------ */
    /* set up the multiplication as positive values           */
    /* don't forget to multiply the signs                     */
    /* ------------------------------------------------------ */
    // The scaling below works on copies, so the caller's operands keep all their digits.
    Decimal self = new Decimal(this);
    value = new Decimal(value);
    boolean sign1 = self.mantissa < 0;
    if(sign1) self.mantissa = -self.mantissa;
    boolean sign2 = value.mantissa < 0;
    if(sign2) value.mantissa = -value.mantissa;

    /* ------------------------------------------------------ */
    /* we are going to check that the multiplication can take */
    /* place without overflows occurring. If an overflow      */
    /* will occur, then we will drop our significant places   */
    /* ------------------------------------------------------ */
    while(true) {
      // Neither mantissa is zero here, so these divisions cannot throw; each pass drops one digit
      // from the larger one until the product fits, e.g. PI times 4 drops one digit of PI's copy.
      if(value.mantissa > self.mantissa) {
        if (Long.MAX_VALUE / self.mantissa < value.mantissa) {
          value.mantissa = value.mantissa / 10;
          value.exponent++;
        } else {
          break;
        }
      } else {
        if (Long.MAX_VALUE / value.mantissa < self.mantissa) {
          self.mantissa = self.mantissa / 10;
          self.exponent++;
        } else {
          break;
        }
      }
    }

    /* ------------------------------------------------------ */
    /* restore the signs                                      */
    /* ------------------------------------------------------ */
    if(sign1) self.mantissa = -self.mantissa;
    if(sign2) value.mantissa = -value.mantissa;

    /* ------------------------------------------------------ */
    /* finish the multiply                                    */
    /* ------------------------------------------------------ */
    long exp = self.exponent + value.exponent;
    // Safe from overflow because the loop above stopped only when the product fits in a long.
    long man = self.mantissa * value.mantissa;
    return new Decimal(man, exp);
  }

  public final Decimal divide(long digit)
  {
      return divide(new Decimal(digit,0));
  }
  
  /**
    * Divide the decimal by another decimal by long division,
    * carrying the remainder until it is zero or the quotient is full.
    * Division by zero gives NaN.
    *
    * @param value The decimal to divide by
    *
    * @return The value of this over value
    */
  public final Decimal divide(Decimal value)
      {
        // Compared by value, so any representation of one returns a copy.
        if(value.equalTo(ONE)) return new Decimal(this);

        long b = this.exponent;
        long a = value.exponent;
        long man = value.mantissa;
        // Division by zero returns a copy of the NaN sentinel.
        if ( man == 0 ) return new Decimal(NAN);
        long dvd = this.mantissa;
        if ( dvd == 0 ) return new Decimal(ZERO);
    
        long acc = 0;
        long p;

        // Long division: each pass adds one quotient digit and either moves the remainder up a
        // place (b--) or, if that would overflow, drops a digit of the divisor (a++). For 1/4:
        // p=0, then 2, then 25 with remainder 0, giving (25, -2).
        while (true) {

          /// add the next quotient digit
          p = acc + dvd/man;

          /// store the remainder
          dvd %= man;

          /// no remainder left or out of space
          if (dvd == 0 || Math.abs(p) > Long.MAX_VALUE/10) break;
          
          /// rem > max value if you multiply it by ten
          if (Math.abs(dvd) > Long.MAX_VALUE/10) {
          
            /// adjust exponent
            man /= 10;  
            // A repeating quotient such as 1/3 stops only when p exceeds Long.MAX_VALUE / 10.
            a++;
          
          } else {
          
            /// adjust the remainder
            dvd *= 10;
            b--;
            
          }
          
          /// shift the quotient for the next digit
          acc = p * 10;
          
        }    

        /// return new pos
        Decimal d = new Decimal(p, b - a);
        
        // scale it back to strip off zeros
        d.normalize();

        return d;  

      }

	private boolean greaterThan( Decimal rhs )
	{
      // Aligns like add; when one side is at precisionLimit the other loses digits, so values
      // differing only in dropped digits compare as not greater.
      long b = exponent, a = rhs.exponent;
      long db = mantissa, da = rhs.mantissa;

      // handle exponent and mantissa by powers of ten
      while( b != a ) {
         if( b > a ) {
            if( Math.abs( db ) < precisionLimit ) { db = (db*10); b--; } 
            else                                  { da = da/10; a++; }
         } else {
            if( b < a ) { 
               if( Math.abs( da ) < precisionLimit ) { da = da*10; a--; }
               else                                  { db = db/10; b++; }
            }
         }
      }

      // compare and return   
      if( db > da )  return true;
      else           return false;
	}

	private boolean lessThan( Decimal rhs )
	{
      long b = exponent, a = rhs.exponent;
      long db = mantissa, da = rhs.mantissa;

      // handle exponent and mantissa by powers of ten
      while( b != a ) {
         if( b > a ) {
            if( Math.abs( db ) < precisionLimit ) { db = (db*10); b--; }
            else                                  { da = da/10; a++; }
         } else {
            if( b < a ) { 
               if( Math.abs( da ) < precisionLimit ) { da = da*10; a--; }
               else                                  { db = db/10; b++; }
            }
         }
      }

      // compare and return   
      if( db < da )     return true;
      else              return false;
	}

  private boolean equalTo(Decimal rhs)
      {
        
        long b  = this.exponent;
        long a  = rhs.exponent;
        long db = this.mantissa;
        long da = rhs.mantissa;
        
        // both zero
        if ((db==0&&da==0)) return true;
        
        // identical mantissa and exponent
        if ((db==da&&b==a)) return true;
        
        // exponents more than 20 apart are never equal
        if ((b-a<-20) || (b-a>20)) return false;
        
        // align exponents
        while (b!=a) {
          if (b>a) {
            // Same alignment as add with the branches swapped: digits drop from the side not yet
            // at precisionLimit's counterpart.
            if (Math.abs(db)>=precisionLimit) { 
              da=da/10; 
              a++; 
            } else { 
              db=(db*10); 
              b--; 
            }
          } else {
            if (b<a) { 
              if (Math.abs(da)>=precisionLimit) { 
                db=(db/10); 
                b++; 
              } else { 
                da=(da*10); 
                a--; 
              }
            }
          }
        } 
        
        if (db==da) return true;
        
        else return false;
	}

  private Decimal negate() {
    return new Decimal(-mantissa, exponent);
  }

  /**
   * Sine by Taylor series up to x^11; results close to -1, 0 or 1 are snapped to them.
   */
  public static Decimal sin(Decimal x){
    while(x.greaterThan(PI)) x = x.subtract(TWO_PI);
    while(x.lessThan(PI.negate())) x = x.add(TWO_PI);
 
    Decimal x3 = x.multiply(x.multiply(x));
    // Divisors 6, 120, 5040, 362880 and 39916800 are 3!, 5!, 7!, 9! and 11!.
    Decimal t3 = x3.divide(6);
 
    Decimal x5 = x.multiply(x.multiply(x3));
    Decimal t5 = x5.divide(120);
 
    Decimal x7 = x.multiply(x.multiply(x5));
    Decimal t7 = x7.divide(5040);
 
    Decimal x9 = x.multiply(x.multiply(x7));
    Decimal t9 = x9.divide(362880);
 
    Decimal x11 = x.multiply(x.multiply(x9));
    Decimal t11 = x11.divide(39916800);
 
    Decimal result = x.subtract(t3).add(t5).subtract(t7).add(t9).subtract(t11);
 
    // Results beyond 0.999999 in size snap to 1 or -1, and those within 0.0005 of zero snap to 0.
    if(result.lessThan(new Decimal(-999999L, -6))){
      return new Decimal(-1);
    }else if(result.greaterThan(new Decimal(999999L, -6))){
      return new Decimal(1);
    }else if(result.greaterThan(new Decimal(-5L, -4)) && result.lessThan(new Decimal(5L, -4))){
      return new Decimal(0);
    }else
      return result;
  }
 
  /**
   * Cosine by Taylor series up to x^10; results close to -1, 0 or 1 are snapped to them.
   */
  public static Decimal cos(Decimal x){
    while(x.greaterThan(PI)) x = x.subtract(TWO_PI);
    while(x.lessThan(PI.negate())) x = x.add(TWO_PI);
 
    Decimal x2 = x.multiply(x);
    // Divisors 2, 24, 720, 40320 and 3628800 are 2!, 4!, 6!, 8! and 10!.
    Decimal t2 = x2.divide(2);
 
    Decimal x4 = x2.multiply(x2);
    Decimal t4 = x4.divide(24);
 
    Decimal x6 = x2.multiply(x4);
    Decimal t6 = x6.divide(720);
 
    Decimal x8 = x4.multiply(x4);
    Decimal t8 = x8.divide(40320);
 
    Decimal x10 = x8.multiply(x2);
    Decimal t10 = x10.divide(3628800);
 
    Decimal result = ONE.subtract(t2).add(t4).subtract(t6).add(t8).subtract(t10);
    
     if(result.lessThan(new Decimal(-999999L, -6))){
      return new Decimal(-1);
    }else if(result.greaterThan(new Decimal(999999L, -6))){
      return new Decimal(1);
    }else if(result.greaterThan(new Decimal(-5L, -4)) && result.lessThan(new Decimal(5L, -4))){
      return new Decimal(0);
    }else
      return result;
   }

}
