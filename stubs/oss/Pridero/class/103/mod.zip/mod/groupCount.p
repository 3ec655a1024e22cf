{"array":[{"uid":"1031","count":"12"},{"uid":"1032","count":"15"},{"uid":"1033","count":"18"}]}
